/*
 * Each timer tick posts the given Runnable to the handler's thread instead of running it on the
 * timer thread.
 */
package app.com.hola_fish.views.fragments

import android.os.Handler
import java.util.TimerTask

class BannerSwipeTask(private val handler: Handler, private val update: Runnable) : TimerTask() {
    override fun run() {
        handler.post(update)
    }
}
