/*
 * Socket event listener that writes the first argument of each event to the verbose log.
 */
package app.com.hola_fish.views.fragments

import android.util.Log
import io.socket.emitter.Emitter

internal object ChatSocketLogListener : Emitter.Listener {
    override fun call(vararg args: Any) {
        Log.v("ChatViewModel", args[0].toString())
    }
}
