/*
 * Stores the running Application in a static field so getAppContext works without a Context at
 * hand. Calling getAppContext before this onCreate has run throws, because instance is lateinit.
 */
package app.com.hola_fish.Utils

import android.app.Application
import android.content.Context

class App : Application() {

    override fun onCreate() {
        super.onCreate()
        instance = this
    }

    companion object {
        private lateinit var instance: App

        @JvmStatic
        fun getAppContext(): Context = instance.applicationContext
    }
}
