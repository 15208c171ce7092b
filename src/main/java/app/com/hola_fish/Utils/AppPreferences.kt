/*
 * Wraps one private SharedPreferences file with string and boolean getters and setters. init
 * builds a new wrapper on each call, and every wrapper reads and writes the same named file
 * through the application context.
 */
package app.com.hola_fish.Utils

import android.content.Context
import android.content.SharedPreferences

class AppPreferences private constructor(context: Context) {

    private val preferences: SharedPreferences =
        context.getSharedPreferences("hola_fish_preferences", Context.MODE_PRIVATE)

    /**
     * A missing key yields an empty string, never null.
     */
    fun getString(key: String): String = preferences.getString(key, "") ?: ""

    /**
     * Android treats a null value as removing the key. For example, putString("username", null)
     * deletes any stored name.
     */
    fun putString(key: String, value: String?) {
        preferences.edit().putString(key, value).apply()
    }

    fun getBoolean(key: String): Boolean = preferences.getBoolean(key, false)

    fun putBoolean(key: String, value: Boolean) {
        preferences.edit().putBoolean(key, value).apply()
    }

    companion object {
        fun init(context: Context): AppPreferences = AppPreferences(context.applicationContext)
    }
}
