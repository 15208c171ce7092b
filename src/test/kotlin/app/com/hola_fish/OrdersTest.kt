/*
 * Tests YourOrdersActivity: the listed order, cancelling it, a cancel that cannot reach the
 * server, and the 30-minute cancel limit. customerWithOrder creates the order through server
 * calls, and status reads its state back. row reaches list items by adapter position and returns
 * null until they are laid out, so waits can poll on it. The limit test backdates the stored order
 * by reflection before the screen loads it.
 */
package app.com.hola_fish

import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.com.hola_fish.views.activities.customer.YourOrdersActivity
import com.google.gson.JsonArray
import com.google.gson.JsonObject
import org.junit.Assert.assertEquals
import org.junit.Test
import org.robolectric.shadows.ShadowToast
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import java.util.TimeZone

class OrdersTest : AppTest() {
    /** A signed-in customer with one cash-on-delivery order of Seer Fish placed through the backend; returns its token. */
    private fun customerWithOrder(mobile: String): String {
        // Adds an address, puts Seer Fish in the cart and places a cash-on-delivery order for one,
        // using the new address id, all with the customer's token.
        val user = newCustomer(mobile)
        signIn(user)
        val token = user["token"].asString
        val address = call("address/add", json("houseNo" to "12 Beach Rd", "pinCode" to "682001", "townCity" to "Kochi", "primaryContact" to mobile), token)
        call("user/cart/add", json("productId" to "5f00000000000000000000a1"), token)
        call("user/order/add", json("addressId" to address["data"].asJsonObject["_id"].asString, "orderType" to "normal", "paymentMethod" to "CashOnDelivery",
            "transactionId" to "CashOnDelivery").apply {
            add("cartItems", JsonArray().apply { add(json("productId" to "5f00000000000000000000a1", "buyQuantity" to 1, "isCleaningFish" to "no")) })
        }, token)
        return token
    }

    /**
     * Reads orderStatus of the first order in the server's list, which is this customer's only
     * order.
     */
    private fun status(token: String) = call("user/order/list", JsonObject(), token)["data"].asJsonArray[0].asJsonObject["orderStatus"].asString

    /**
     * Returns null while the list has no holder at that position.
     */
    private fun row(orders: YourOrdersActivity, at: Int = 0): View? =
        orders.findViewById<RecyclerView>(R.id.rvOrders).findViewHolderForAdapterPosition(at)?.itemView

    @Test
    fun ordersAreListedAndCancelledWithin30Minutes() {
        val token = customerWithOrder("9400000001")
        val orders = open(YourOrdersActivity::class.java)
        waitUntil("the order list") { row(orders) != null }
        assertEquals(View.GONE, orders.findViewById<View>(R.id.tvNoDataFound).visibility)
        assertEquals("PLACED", row(orders)!!.findViewById<TextView>(R.id.tvStatus).text)
        // Each order row holds its own nested rvItems list, and its first item must name the
        // product.
        val item = row(orders)!!.findViewById<RecyclerView>(R.id.rvItems).findViewHolderForAdapterPosition(0)!!.itemView
        assertEquals("Seer Fish", item.findViewById<TextView>(R.id.tvName).text)
        row(orders)!!.findViewById<View>(R.id.cvCancel).performClick()
        // After the cancel the list reloads, and both the row and the server must read CANCELLED.
        waitUntil("the reloaded list") { row(orders)?.findViewById<TextView>(R.id.tvStatus)?.text == "CANCELLED" }
        assertEquals("CANCELLED", status(token))
    }

    @Test
    fun aCancelThatCannotReachTheServerIsReported() {
        customerWithOrder("9400000021")
        val orders = open(YourOrdersActivity::class.java)
        waitUntil("the order list") { row(orders) != null }
        offline {
            row(orders)!!.findViewById<View>(R.id.cvCancel).performClick()
            // The hidden progress bar marks the failed cancel, which is reported with the generic
            // message.
            waitUntil("the failed request") { orders.findViewById<View>(R.id.pbYourOrder).visibility == View.GONE }
            assertEquals("Something went wrong. Please try again", snackbar(orders))
        }
    }

    @Test
    fun cancelIsNotOfferedAfter30Minutes() {
        val token = customerWithOrder("9400000011")
        // The order was placed 31 minutes ago: the backend stand-in keeps no clock of its own to turn, so its record is backdated
        val backend = AppTest::class.java.getDeclaredField("backend").apply { isAccessible = true }.get(null)
        val shop = backend.javaClass.getDeclaredField("shop").apply { isAccessible = true }.get(backend)
        val placed = (shop.javaClass.getDeclaredField("orders").apply { isAccessible = true }.get(shop) as Map<*, *>).values.single()!!
        // 31 minutes before now in milliseconds: 31 * 60000 = 1,860,000 ms earlier.
        val before = System.currentTimeMillis() - 31 * 60000
        val utc = SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'", Locale.ENGLISH).apply { timeZone = TimeZone.getTimeZone("UTC") }
        // Both createdAt, as UTC text with milliseconds, and xCreated, as epoch milliseconds, are
        // overwritten, so either one reads as 31 minutes old.
        placed.javaClass.getMethod("addProperty", String::class.java, String::class.java).invoke(placed, "createdAt", utc.format(Date(before)))
        placed.javaClass.getMethod("addProperty", String::class.java, Number::class.java).invoke(placed, "xCreated", before)
        val orders = open(YourOrdersActivity::class.java)
        waitUntil("the order list") { row(orders) != null }
        row(orders)!!.findViewById<View>(R.id.cvCancel).performClick()
        // The refusal happens in the app: the toast shows, pbYourOrder stays hidden and the server
        // still reads PLACED.
        assertEquals("Cant cancel the order after 30 minutes, Please contact Customer support", ShadowToast.getTextOfLatestToast())
        assertEquals(View.GONE, orders.findViewById<View>(R.id.pbYourOrder).visibility)
        assertEquals("PLACED", status(token))
    }
}
