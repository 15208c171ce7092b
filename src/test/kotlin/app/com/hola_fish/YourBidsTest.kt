/*
 * Records bids by one customer on two auctions through the API, with a second customer matching
 * the bid of 5 on the second auction. It then checks that the first customer's bids screen lists
 * both, with Mud Crab as LOSE and Tiger Prawns as WON.
 */
package app.com.hola_fish

import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.com.hola_fish.views.activities.customer.YourBidsActivity
import com.google.gson.JsonObject
import org.junit.Assert.assertEquals
import org.junit.Test

class YourBidsTest : AppTest() {
    private fun bid(user: JsonObject, auction: String, step: Int) {
        val token = user["token"].asString
        // Each bid is preceded by a recorded bid charge of 100 for the same user and token.
        call("user/order/bidCharge", json("userId" to user["_id"].asString, "bidCharge" to "100", "transactionId" to "pay_setup"), token)
        call("user/bid/add", json("bidAmount" to step, "productId" to auction), token)
    }

    @Test
    fun wonAndLostBidsAreListed() {
        val me = newCustomer("9150000001")
        bid(me, "5f00000000000000000000b3", 300)
        bid(me, "5f00000000000000000000b4", 5)
        bid(newCustomer("9150000002"), "5f00000000000000000000b4", 5)
        signIn(me)
        val list = open(YourBidsActivity::class.java).findViewById<RecyclerView>(R.id.rvBids)
        // childCount counts laid-out rows, so waiting for 2 means both bids are on screen before
        // they are read.
        waitUntil("my bids") { list.childCount == 2 }
        val rows = (0 until 2).map { list.getChildAt(it) }
            .associate { it.findViewById<TextView>(R.id.tvName).text.toString() to it.findViewById<TextView>(R.id.tvStataus).text.toString() }
        assertEquals(mapOf("Mud Crab" to "LOSE", "Tiger Prawns" to "WON"), rows)
    }
}
