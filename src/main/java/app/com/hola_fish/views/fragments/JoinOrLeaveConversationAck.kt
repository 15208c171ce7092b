/*
 * Acknowledgement callback that prints the server's first reply argument to standard output.
 */
package app.com.hola_fish.views.fragments

import io.socket.client.Ack

internal object JoinOrLeaveConversationAck : Ack {
    override fun call(vararg args: Any) {
        println("sendMessage IOAcknowledge${args[0]}")

    }
}
