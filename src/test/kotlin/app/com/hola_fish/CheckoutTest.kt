/*
 * Drives checkout and payment against the server: the cart hand-off, address and delivery slots,
 * promo codes, wallet and bid credits, cleaning, and three payment routes (online callback, cash
 * on delivery and a UPI app). The helpers chain in the screen's own order: customer prepares a
 * user, cart and primary address on the server, and checkout opens the screen with the cart list
 * and cached slots. After that, chooseAddress answers the address request, chooseSlots and
 * toPayment go through the slot sheet to the payment intent, and payment combines them all. Orders
 * placed are read back with orders, so each test uses its own mobile number and customer.
 */
package app.com.hola_fish

import android.app.Activity
import android.content.Intent
import android.content.pm.ActivityInfo
import android.content.pm.ResolveInfo
import android.os.Looper
import android.view.View
import android.widget.Button
import android.widget.CheckBox
import android.widget.EditText
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.com.hola_fish.data.DatabaseHandler
import app.com.hola_fish.models.deliverySlot
import app.com.hola_fish.models.user.cart.Data
import app.com.hola_fish.models.user.cart.PojoCartList
import app.com.hola_fish.views.activities.PaymentActivity
import app.com.hola_fish.views.activities.SuccessActivity
import app.com.hola_fish.views.activities.customer.CheckoutActivity
import app.com.hola_fish.views.activities.customer.SavedAddressActivity
import app.com.hola_fish.views.activities.customer.YourOrdersActivity
import com.google.gson.Gson
import com.google.gson.JsonArray
import com.google.gson.JsonObject
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import java.time.Duration

class CheckoutTest : AppTest() {
    private val seer = "5f00000000000000000000a1"
    private val pearl = "5f00000000000000000000a2"

    /** A signed-in customer with a delivery address and [products] in the cart. */
    private fun customer(mobile: String, vararg products: String): JsonObject {
        val user = newCustomer(mobile)
        signIn(user)
        val token = user["token"].asString
        products.forEach { call("user/cart/add", json("productId" to it), token) }
        // The address is created as primary and its id stored on the user object as addressId, for
        // chooseAddress and the intent assertions to compare against.
        user.addProperty("addressId", call("address/add", json("houseNo" to "12 Beach Rd", "street" to "Marine Drive", "pinCode" to "682001",
            "townCity" to "Kochi", "state" to "Kerala", "primaryContact" to mobile, "setPrimary" to "yes"), token)["data"].asJsonObject["_id"].asString)
        return user
    }

    /**
     * Lists the user's orders on the server; tests wait on its size because the order is placed
     * only after the screen's request returns.
     */
    private fun orders(user: JsonObject): JsonArray = call("user/order/list", JsonObject(), user["token"].asString).getAsJsonArray("data")

    /** Checkout opened with the cart as the cart screen hands it over, slots cached as the home screen caches them. */
    private fun checkout(user: JsonObject): CheckoutActivity {
        // The server cart is parsed into the same Data models the cart screen passes as
        // CHECKOUTLIST.
        val cart = ArrayList<Data>(Gson().fromJson(call("user/cart/all", JsonObject(), user["token"].asString), PojoCartList::class.java).data)
        val db = DatabaseHandler.getInstance(RuntimeEnvironment.getApplication())
        // Every product gets the same four slots in the local database, so in the slot sheet the
        // first slot is "Today 4PM - 7PM" and the second "Tomorrow 7AM - 10AM".
        cart.forEach { db.addNewProduct(deliverySlot().apply { deliverySlot(it.productId._id, it.productId.name!!,
            "Today 4PM - 7PM,Tomorrow 7AM - 10AM,Tomorrow 4PM - 7PM,Day after 7AM - 10AM") }) }
        val checkout = open(CheckoutActivity::class.java, Intent().putParcelableArrayListExtra("CHECKOUTLIST", cart))
        // The screen is ready once the ₹40 delivery fee and the wallet line from the profile show;
        // the totals asserted later include that fee.
        waitUntil("the profile") { checkout.findViewById<TextView>(R.id.tvDeliveryFee).text == "₹40" &&
            checkout.findViewById<TextView>(R.id.cbwalletAmount).text.startsWith("Use wallet amount ₹") }
        return checkout
    }

    /** The next activity [activity] started, with its request code (Robolectric logs every start in both lists). */
    private fun startedForResult(activity: Activity) = shadowOf(activity).run { nextStartedActivity; nextStartedActivityForResult }

    /** The address list answers checkout's request 1233 as it does when a row is tapped. */
    private fun chooseAddress(checkout: CheckoutActivity, user: JsonObject) {
        checkout.findViewById<View>(R.id.tvAddress).performClick()
        val request = startedForResult(checkout)
        assertEquals(SavedAddressActivity::class.java.name, request.intent.component!!.className)
        assertEquals(1233, request.requestCode)
        // The result carries the address id and the display name that the screen then shows in
        // tvAddress.
        shadowOf(checkout).receiveResult(request.intent, Activity.RESULT_OK, Intent().putExtra("id", user["addressId"].asString).putExtra("name", "12 Beach Rd Kochi"))
    }

    /** Opens the slot sheet with [button], lets [pick] choose in its rows and confirms. */
    private fun chooseSlots(checkout: CheckoutActivity, button: Int = R.id.btnProceedPay, pick: (RecyclerView) -> Unit = {}) {
        checkout.findViewById<View>(button).performClick()
        val sheet = ShadowDialog.getLatestDialog()
        // The sheet's rows are laid out only after a short idle on the main looper; without it
        // findViewHolderForAdapterPosition could return null.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
        pick(sheet.findViewById(R.id.recycler_view))
        // Confirming the sheet records the slot and cleaning choices picked in its rows.
        sheet.findViewById<View>(R.id.btnPayment).performClick()
    }

    /** Chooses the slots as [chooseSlots] does and continues; returns the payment screen's intent. */
    private fun toPayment(checkout: CheckoutActivity, pick: (RecyclerView) -> Unit = {}): Intent {
        chooseSlots(checkout, pick = pick)
        // Once the slots are confirmed, the proceed button reads "Continue to payment" and a
        // second click starts PaymentActivity with the order details as extras.
        assertEquals("Continue to payment", checkout.findViewById<Button>(R.id.btnProceedPay).text)
        checkout.findViewById<View>(R.id.btnProceedPay).performClick()
        val next = shadowOf(checkout).nextStartedActivity
        assertEquals(PaymentActivity::class.java.name, next.component!!.className)
        return next
    }

    /** The payment screen that checkout opens for [user], with an address and each item's first slot. */
    private fun payment(user: JsonObject): PaymentActivity {
        val checkout = checkout(user)
        chooseAddress(checkout, user)
        return open(PaymentActivity::class.java, toPayment(checkout))
    }

    private fun promo(checkout: CheckoutActivity, code: String) {
        checkout.findViewById<EditText>(R.id.etPromoCode).setText(code)
        checkout.findViewById<View>(R.id.btnApply).performClick()
    }

    @Test
    fun checkoutTakesAddressPromoOptionsAndSlotsToPayment() {
        val user = customer("9300000001", seer, pearl)
        val token = user["token"].asString
        // A friend registers with the user's referral code and the user pays a bid fee of 100,
        // giving the wallet and bid credits spent below; the order total later subtracts 50 and
        // 100 for them.
        val code = call("user/create/referralCode", JsonObject(), token)["data"].asJsonObject["referralCode"].asString
        call("user/register", json("countryCode" to "+91", "email" to "f9300000002@example.com", "mobileNumber" to "9300000002", "name" to "Friend",
            "password" to "secret1", "otherUserReferralCode" to code, "timezone" to "Asia/kolkata", "firebaseToken" to ""))
        call("user/order/bidCharge", json("bidCharge" to 100, "transactionId" to "pay_bid"), token)
        val checkout = checkout(user)
        val total = checkout.findViewById<TextView>(R.id.tvTotal)
        // ₹1500 for the two items plus the ₹40 delivery fee.
        assertEquals("₹1540", total.text)
        chooseAddress(checkout, user)
        assertEquals("12 Beach Rd Kochi", checkout.findViewById<TextView>(R.id.tvAddress).text)
        // An unknown code is refused and reported in a snackbar; FISH10 then takes 150 off, so
        // 1540 → 1390.
        promo(checkout, "NOPE")
        waitUntil("the server's refusal") { snackbar(checkout) == "Invalid promo code" }
        promo(checkout, "FISH10")
        waitUntil("the promo code") { checkout.findViewById<Button>(R.id.btnApply).text == "Applied" }
        assertEquals("₹1390", total.text)
        // Cleaning adds ₹70 (1390 → 1460), then the wallet takes ₹50 (1460 → 1410).
        checkout.findViewById<View>(R.id.cbCleanFish).performClick()
        assertEquals("₹70", checkout.findViewById<TextView>(R.id.tvFishAmount).text)
        assertEquals("₹1460", total.text)
        checkout.findViewById<View>(R.id.cbwalletAmount).performClick()
        assertEquals("₹50", checkout.findViewById<TextView>(R.id.tvwalletFee).text)
        assertEquals("₹1410", total.text)
        // The bid-credit box shows because the user paid a bid fee; it is ticked here without a
        // check on the shown total.
        assertEquals(View.VISIBLE, checkout.findViewById<View>(R.id.cbUseBidAmount).visibility)
        checkout.findViewById<View>(R.id.cbUseBidAmount).performClick()
        // In the slot sheet Seer Fish (row 0) takes its second slot and cleaning, while Pearl Spot
        // keeps its first slot without cleaning.
        val next = toPayment(checkout) { rows ->
            val seerRow = rows.findViewHolderForAdapterPosition(0)!!.itemView
            seerRow.findViewById<View>(R.id.txt_slot2).performClick()
            seerRow.findViewById<View>(R.id.clean_uncheck_offer).performClick()
        }
        // The intent carries every choice: address, promo and its 150 discount, the wallet amount
        // as a string, the three option flags and the address contact number.
        assertEquals(user["addressId"].asString, next.getStringExtra("ADDRESSID"))
        assertEquals("FISH10", next.getStringExtra("PROMOCODE"))
        assertEquals(150f, next.getFloatExtra("PROMOAMOUNT", 0f))
        assertEquals("50", next.getStringExtra("WALLETAMOUNT"))
        assertTrue(next.getBooleanExtra("cbWALLETAMOUNT", false) && next.getBooleanExtra("cbUseBidAmount", false) && next.getBooleanExtra("cbCleanFish", false))
        assertEquals("9300000001", next.getStringExtra("CONTACT"))
        // DELIVERYLIST holds per product its cleaning flag ("yes" or "no", in the name field) and
        // its slot.
        val slots = next.getParcelableArrayListExtra<deliverySlot>("DELIVERYLIST")!!.associate { it.productId to it.name + " " + it.slot }
        assertEquals(mapOf(seer to "yes Tomorrow 7AM - 10AM", pearl to "no Today 4PM - 7PM"), slots)
        // Razorpay is asked for the total in whole paise and answers the payment screen; the server's total follows from the items and the options chosen
        val payment = open(PaymentActivity::class.java, next)
        payment.findViewById<View>(R.id.btnPay).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        // The amount sent in OPTIONS is the TOTAL extra times 100 with no decimals, e.g. a total
        // of 1410.5 becomes "141050".
        assertEquals("%.0f".format(next.getDoubleExtra("TOTAL", 0.0) * 100), JSONObject(shadowOf(payment).nextStartedActivity.getStringExtra("OPTIONS")!!).getString("amount"))
        // The success callback with a transaction id makes the screen place the order and move to
        // SuccessActivity.
        payment.onPaymentSuccess("pay_R11")
        waitUntil("the order's answer") { nextStarted(payment) == SuccessActivity::class.java.name }
        waitUntil("the order") { orders(user).size() == 1 }
        val order = orders(user)[0].asJsonObject
        assertEquals("razorpay pay_R11", order["paymentMethod"].asString + " " + order["transactionId"].asString)
        // The stored total is 1500 + 40 + 40 − 150 − 100 − 50 = 1280, with the promo, bid credit
        // and wallet each subtracted once.
        assertEquals(1500.0 + 40 + 40 - 150 - 100 - 50, order["orderTotal"].asDouble, 0.001)
        // Seer Fish's order line keeps the second slot picked in the sheet.
        assertEquals("Tomorrow 7AM - 10AM", order["items"].asJsonArray.first { it.asJsonObject["productId"].asString == seer }.asJsonObject["slot1"].asString)
    }

    @Test
    fun slotRowsBoundAgainRecordOneChoicePerItemAsShown() {
        val user = customer("9300000041", seer, pearl)
        val checkout = checkout(user)
        chooseAddress(checkout, user)
        // Same picks as in the first test, but the rows are rebound before the sheet is confirmed.
        val next = toPayment(checkout) { rows ->
            val seerRow = rows.findViewHolderForAdapterPosition(0)!!.itemView
            seerRow.findViewById<View>(R.id.txt_slot2).performClick()
            seerRow.findViewById<View>(R.id.clean_uncheck_offer).performClick()
            // the rows are bound again (as after a scroll): they show each item's first slot, without cleaning
            rows.adapter!!.notifyDataSetChanged()
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
            assertFalse(seerRow.findViewById<CheckBox>(R.id.clean_uncheck_offer).isChecked)
        }
        // After the rebind each row shows the first slot without cleaning, and the recorded
        // choices follow what is shown, so both items end as "no Today 4PM - 7PM".
        assertEquals(listOf("$seer no Today 4PM - 7PM", "$pearl no Today 4PM - 7PM"),
            next.getParcelableArrayListExtra<deliverySlot>("DELIVERYLIST")!!.map { "${it.productId} ${it.name} ${it.slot}" }.sorted())
    }

    @Test
    fun addingStopsAtTheStockLeft() {
        // The rival is created first, so the rival's cart and order exist before the user's
        // checkout opens.
        val rival = customer("9300000052", pearl)
        val user = customer("9300000051", pearl)
        val token = rival["token"].asString
        // another customer buys all the Pearl Spot left after it went into this cart (and cancels once the check is done)
        val left = call("user/cart/all", JsonObject(), token)["data"].asJsonArray[0].asJsonObject["productId"].asJsonObject["quantity"].asInt
        val order = call("user/order/add", json("addressId" to rival["addressId"].asString, "paymentMethod" to "CashOnDelivery").apply {
            add("cartItems", JsonArray().apply { add(json("productId" to pearl, "buyQuantity" to left)) })
        }, token)["data"].asJsonObject["orderId"].asString
        // The order is cancelled in finally so the stock comes back even if an assertion fails,
        // keeping later Pearl Spot tests working.
        try {
            val row = checkout(user).findViewById<RecyclerView>(R.id.rvCheckout).findViewHolderForAdapterPosition(0)!!.itemView
            // With no stock left, add must not raise the count above 1.
            row.findViewById<View>(R.id.ivAdd).performClick()
            assertEquals("1", row.findViewById<TextView>(R.id.tvCount).text)
        } finally {
            call("user/order/cancel", json("orderId" to order), token)
        }
    }

    @Test
    fun cashOnDeliveryPlacesTheOrderAndShowsTheReferralCode() {
        val user = customer("9300000011", seer)
        val payment = payment(user)
        // Cash on delivery places the order straight from the pay button, with no external payment
        // step.
        payment.findViewById<View>(R.id.codbtn).performClick()
        payment.findViewById<View>(R.id.btnPay).performClick()
        var next: Intent? = null
        waitUntil("the order's answer") { shadowOf(payment).nextStartedActivity?.also { next = it } != null }
        assertEquals(SuccessActivity::class.java.name, next!!.component!!.className)
        waitUntil("the order") { orders(user).size() == 1 }
        assertEquals("CashOnDelivery", orders(user)[0].asJsonObject["paymentMethod"].asString)
        val success = open(SuccessActivity::class.java, next)
        // The referral code loads after the screen opens, so the share button is clicked on every
        // poll until it starts the share chooser.
        waitUntil("the referral code") { success.findViewById<View>(R.id.btn_refer).performClick(); shadowOf(success).peekNextStartedActivity() != null }
        // The share intent is wrapped in the chooser's EXTRA_INTENT; its text must be refer_share
        // filled with the user's code from the server.
        val share = shadowOf(success).nextStartedActivity.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!
        val code = call("user/detail", JsonObject(), user["token"].asString)["data"].asJsonObject["referralCode"].asString
        assertEquals(Intent.ACTION_SEND, share.action)
        assertEquals(success.getString(R.string.refer_share, code), share.getStringExtra(Intent.EXTRA_TEXT))
        success.findViewById<View>(R.id.btn_proceed).performClick()
        // Proceeding must lead to the order list.
        assertEquals(YourOrdersActivity::class.java.name, nextStarted(success))
    }

    @Test
    fun upiAnswerPlacesTheOrderOnlyOnSuccess() {
        val user = customer("9300000021", pearl)
        val payment = payment(user)
        // Registers an activity for ACTION_CHOOSER with Robolectric's package manager so that the
        // chooser intent sent by the UPI button resolves.
        shadowOf(payment.packageManager).addResolveInfoForIntent(Intent(Intent.ACTION_CHOOSER),
            ResolveInfo().apply { activityInfo = ActivityInfo().apply { packageName = "android"; name = "ChooserActivity" } })
        payment.findViewById<View>(R.id.googlePaybtn).performClick()
        // The first answer reports failure and the second success with approval reference UPI7788;
        // the pay button is pressed once per answer.
        for (answer in listOf("Status=FAILURE&ApprovalRefNo=", "txnId=1&Status=SUCCESS&ApprovalRefNo=UPI7788")) {
            payment.findViewById<View>(R.id.btnPay).performClick()
            val request = startedForResult(payment)
            assertEquals(1, request.requestCode)
            assertTrue(request.intent.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!.data.toString().startsWith("upi://pay?pa=merchant%40upi"))
            shadowOf(payment).receiveResult(request.intent, Activity.RESULT_OK, Intent().putExtra("response", answer))
            // A failure shows the payment-failed toast and starts nothing, so the user can pay
            // again.
            if (answer.startsWith("Status=FAILURE")) {
                assertEquals(payment.getString(R.string.payment_failed), ShadowToast.getTextOfLatestToast())
                assertNull(shadowOf(payment).nextStartedActivity)
            }
        }
        waitUntil("the order's answer") { nextStarted(payment) == SuccessActivity::class.java.name }
        // Waiting for more than zero and then asserting exactly one checks that the failed answer
        // placed no order.
        waitUntil("the order") { orders(user).size() > 0 }
        assertEquals(1, orders(user).size())
        // A UPI order stores the approval reference as its transaction id.
        assertEquals("UPI UPI7788", orders(user)[0].asJsonObject.let { it["paymentMethod"].asString + " " + it["transactionId"].asString })
    }

    @Test
    fun anOrderTheServerRefusesOrCannotGetIsNotShownAsPlaced() {
        val user = customer("9300000061", pearl)
        val payment = payment(user)
        // Emptying the cart on the server after the payment screen opened makes the server refuse
        // the order, and its message shows in a snackbar.
        call("user/cart/remove/all", JsonObject(), user["token"].asString)
        payment.onPaymentSuccess("pay_R41")
        waitUntil("the server's refusal") { snackbar(payment) == "Pearl Spot is not in your cart" }
        // Offline, the request fails instead: the wait is for the progress bar to hide again.
        offline {
            payment.onPaymentSuccess("pay_R42")
            waitUntil("the failed request") { payment.findViewById<View>(R.id.pbDetail1).visibility == View.GONE }
        }
        // In neither case does the screen move on or finish.
        assertNull(nextStarted(payment))
        assertFalse(payment.isFinishing)
    }

    @Test
    fun cleaningChosenPerSlotKeepsTheRunningTotalAtTheShownTotal() {
        val user = customer("9300000071", seer, pearl)
        val checkout = checkout(user)
        chooseAddress(checkout, user)
        // cleaning for both fish, then, after editing the slots, for the seer fish only
        for ((button, rows) in listOf(R.id.btnProceedPay to listOf(0, 1), R.id.btnProceedEdit to listOf(0))) {
            chooseSlots(checkout, button) { list ->
                rows.forEach { list.findViewHolderForAdapterPosition(it)!!.itemView.findViewById<View>(R.id.clean_uncheck_offer).performClick() }
            }
            // mTotalPrices, the total the screen keeps in code, must equal the shown total after
            // each confirmation.
            assertEquals(checkout.findViewById<TextView>(R.id.tvTotal).text.toString().removePrefix("₹").toDouble(), checkout.mTotalPrices, 0.001)
        }
        // With cleaning left on Seer Fish only, the total is ₹40 above the ₹1540 the same two
        // items cost with delivery.
        assertEquals("₹1580", checkout.findViewById<TextView>(R.id.tvTotal).text)
    }

    @Test
    fun proceedWithoutAddressAndPromoBelowItsMinimumAreRefused() {
        val user = customer("9300000031", pearl)
        val checkout = checkout(user)
        // Without an address, proceeding shows a snackbar and opens no slot sheet.
        checkout.findViewById<View>(R.id.btnProceedPay).performClick()
        assertEquals("Please select address", snackbar(checkout))
        assertNull(ShadowDialog.getLatestDialog())
        // WELCOME20 is refused for a ₹640 order (600 plus 40 delivery), below its ₹1000 minimum,
        // so the total stays and the button is not marked Applied.
        promo(checkout, "WELCOME20")
        waitUntil("the server's refusal") { snackbar(checkout) == "This code needs an order of at least ₹1000" }
        assertEquals("₹640", checkout.findViewById<TextView>(R.id.tvTotal).text)
        assertTrue(checkout.findViewById<Button>(R.id.btnApply).text != "Applied")
    }
}
