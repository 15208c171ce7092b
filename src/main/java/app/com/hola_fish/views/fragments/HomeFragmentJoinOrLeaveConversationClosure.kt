package app.com.hola_fish.views.fragments

import io.socket.client.Ack

internal object HomeFragmentJoinOrLeaveConversationClosure : Ack {
    override fun call(vararg args: Any) {
        println("sendMessage IOAcknowledge${args[0]}")

    }
}
