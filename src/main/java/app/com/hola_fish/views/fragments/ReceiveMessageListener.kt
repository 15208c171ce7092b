/*
 * Socket listener that logs a fixed error-level line when an event arrives with at least one
 * argument and never reads the payload itself.
 */
package app.com.hola_fish.views.fragments

import android.util.Log
import io.socket.emitter.Emitter

internal object ReceiveMessageListener : Emitter.Listener {
    override fun call(vararg args: Any?) {
            if (args.isNotEmpty()) {
                Log.e("TAG", "setUpChatSocket: yes")
            }
    }

}
