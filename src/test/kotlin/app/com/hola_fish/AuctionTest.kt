/*
 * Drives the product auction screen with Robolectric against the server reached through the shared
 * test helpers. It covers paying the bid fee, seeing another user's bid live, closing an auction,
 * and the cases where bidding must stay shut. Every auction screen is opened through auction,
 * which records it in opened so the @After hook can close its socket, because these activities are
 * never destroyed. Users are made current with signIn before a screen opens, so the order of
 * signIn and auction decides whose session each screen runs as. Fees are paid either through the
 * real payment screens or directly on the server with payFee.
 */
package app.com.hola_fish

import android.app.Activity
import android.content.Intent
import android.os.Looper
import android.view.View
import android.widget.TextView
import app.com.hola_fish.views.activities.PaymentActivity
import app.com.hola_fish.views.activities.customer.BidPaymentactivity
import app.com.hola_fish.views.activities.customer.CartActivity
import app.com.hola_fish.views.activities.customer.ProductDetailActivity
import com.google.gson.JsonObject
import com.warkiz.widget.IndicatorSeekBar
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import java.time.Duration
import java.util.TimeZone

class AuctionTest : AppTest() {
    /**
     * Product ids of three auctions: the tiger prawns and mud crab auctions are running and the
     * yellowfin tuna one is upcoming, as the tests below assert.
     */
    private val tigerPrawns = "5f00000000000000000000b3"
    private val mudCrab = "5f00000000000000000000b4"
    private val yellowfinTuna = "5f00000000000000000000b5"
    /**
     * Holds every auction screen opened in the current test so closeSockets can reach each socket;
     * the live-sockets wait also runs over it, and JUnit makes a new instance per test, so it
     * starts empty each time.
     */
    private val opened = ArrayList<ProductDetailActivity>()

    /** The screens opened here are never destroyed (which closes their auction sockets); close them so they do not reconnect into later test classes. */
    @After
    fun closeSockets() = opened.forEach { it.mUserHomeViewModel.mChatSocket?.close() }

    /**
     * Opens ProductDetailActivity with the given intent and adds it to opened before returning it.
     */
    private fun auction(intent: Intent) = open(ProductDetailActivity::class.java, intent).also { opened.add(it) }

    /**
     * Reads a TextView as a plain String so it can be compared with == inside waitUntil
     * conditions.
     */
    private fun text(a: Activity, id: Int) = a.findViewById<TextView>(id).text.toString()

    /**
     * Fetches the user's profile with their token and returns its bidCharge; the tests expect 0
     * before any fee is paid and 100 after.
     */
    private fun bidCharge(user: JsonObject) = call("user/detail", json(), user["token"].asString)["data"].asJsonObject["bidCharge"].asInt

    /**
     * Records a bid-fee payment of 100 for the user directly on the server, skipping the payment
     * screens, so a test can start with a customer who has already paid.
     */
    private fun payFee(user: JsonObject) =
        call("user/order/bidCharge", json("userId" to user["_id"].asString, "bidCharge" to "100", "transactionId" to "pay_setup"), user["token"].asString)

    /**
     * Reads the screen's private mIsBIdCharge field by reflection; 100 means the screen has loaded
     * the paid fee, so a click on the bid button is handled as for a paying customer.
     */
    private fun feeKnown(a: ProductDetailActivity) =
        ProductDetailActivity::class.java.getDeclaredField("mIsBIdCharge").apply { isAccessible = true }.getInt(a) == 100

    @Test
    fun bidFeeIsPaidThroughThePaymentScreenBeforeBidding() {
        val customer = newCustomer("9140000001")
        signIn(customer)
        val auction = auction(Intent().putExtra("ProductID", tigerPrawns))
        val time = auction.findViewById<TextView>(R.id.tvTime)
        // Waits until the countdown shows an hh:mm:ss value; advancing the main looper by 3
        // seconds must then change it, proving the timer ticks rather than showing a fixed string.
        waitUntil("the countdown") { time.visibility == View.VISIBLE && time.text.matches(Regex("\\d\\d:\\d\\d:\\d\\d")) }
        val before = time.text.toString()
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3))
        assertNotEquals(before, time.text.toString())

        // This customer has not paid, so placing a bid must start the fee screen for a result,
        // with request code 123.
        auction.findViewById<View>(R.id.btnPlaceBid).performClick()
        val toFee = shadowOf(auction).nextStartedActivityForResult
        assertEquals(BidPaymentactivity::class.java.name, toFee.intent.component!!.className)
        assertEquals(123, toFee.requestCode)
        // The fee screen needs the profile's email loaded before its pay button builds the payment
        // intent; it then hands over with NAVIGATION set to BID and finishes itself.
        val fee = open(BidPaymentactivity::class.java, toFee.intent)
        waitUntil("the profile") { fee.mUseremail.isNotEmpty() }
        fee.findViewById<View>(R.id.btnPay).performClick()
        val toPay = shadowOf(fee).nextStartedActivity
        assertEquals("BID", toPay.getStringExtra("NAVIGATION"))
        assertTrue(fee.isFinishing)
        // Returning a cancelled result to the auction must leave it open, since the fee screen
        // finishes before any payment happens.
        shadowOf(auction).receiveResult(toFee.intent, Activity.RESULT_CANCELED, null)
        assertFalse(auction.isFinishing)

        val payment = open(PaymentActivity::class.java, toPay)
        // Cash on delivery is hidden when paying a bid fee, so only online payment is offered.
        assertEquals(View.GONE, payment.findViewById<View>(R.id.codbtn).visibility)
        payment.findViewById<View>(R.id.btnPay).performClick()
        // Calls the success callback directly, as a completed payment would; the screen then
        // records the fee on the server and starts the auction again.
        payment.onPaymentSuccess("pay_bid_1")
        var back: Intent? = null
        // The start happens only after the server answers, so each poll keeps the latest started
        // intent until one carries STATUS SUCCESS.
        waitUntil("the way back to the auction") { shadowOf(payment).nextStartedActivity?.let { back = it }; back?.getStringExtra("STATUS") == "SUCCESS" }
        assertEquals(ProductDetailActivity::class.java.name, back!!.component!!.className)
        assertEquals(100, bidCharge(customer))
        // The auction opened from the returned intent must show the same item with its bid panel
        // rlBidBottom visible.
        val again = auction(back!!)
        waitUntil("the same auction") { text(again, R.id.tvItemName) == "Tiger Prawns" }
        assertEquals(View.VISIBLE, again.findViewById<View>(R.id.rlBidBottom).visibility)
    }

    @Test
    fun othersBidsArriveLiveAndClosingGivesTheWinnerTheItem() {
        val winner = newCustomer("9140000002")
        val rival = newCustomer("9140000003")
        // Both fees are paid on the server first so that neither screen sends its user to the fee
        // screen.
        payFee(winner)
        payFee(rival)
        // Each screen takes the session signed in when it opens, so rivals runs as the rival and
        // mine as the winner.
        signIn(rival)
        val rivals = auction(Intent().putExtra("ProductID", mudCrab))
        signIn(winner)
        val mine = auction(Intent().putExtra("ProductID", mudCrab))
        // The rival's bid must reach mine over its socket, so both screens need a connected socket
        // and a loaded fee before any bid is sent.
        waitUntil("the live sockets") { opened.all { it.mUserHomeViewModel.mChatSocket?.connected() == true && feeKnown(it) } }

        // The rival bids through the server, not a screen; the winner's screen then shows the new
        // current bid of ₹105.0/kg.
        call("user/bid/add", json("bidAmount" to 5, "productId" to mudCrab), rival["token"].asString)
        waitUntil("the rival's bid") { text(mine, R.id.tvCurrentbid) == "₹105.0/kg" }
        // After the rival's bid the rlTop banner differs between the screens: shown on the
        // winner's, hidden on the bidder's own.
        assertEquals(View.VISIBLE, mine.findViewById<View>(R.id.rlTop).visibility)
        assertEquals(View.GONE, rivals.findViewById<View>(R.id.rlTop).visibility)

        mine.findViewById<View>(R.id.btnPlaceBid).performClick()
        assertEquals(View.VISIBLE, mine.findViewById<View>(R.id.rlBidBottom).visibility)
        // Setting the seek bar to 10 previews the new bid as ₹115/kg, the ₹105 current bid plus
        // 10, before anything is sent.
        mine.findViewById<IndicatorSeekBar>(R.id.listener).progress = 10
        assertEquals("₹115/kg", text(mine, R.id.tvCurrentbid))
        mine.findViewById<View>(R.id.btnBidSubmit).performClick()
        // Submitting here closes the auction; each of the two open screens shows one dialog, so
        // the wait is for exactly two.
        waitUntil("the close") { ShadowDialog.getShownDialogs().size == 2 }
        // The winner's dialog has no text_dialog1 view while the loser's names the winner in it,
        // so partition splits them into exactly one of each.
        val (won, lost) = ShadowDialog.getShownDialogs().partition { it.findViewById<View>(R.id.text_dialog1) == null }
        assertEquals("${winner["name"].asString} is won Bid ", lost.single().findViewById<TextView>(R.id.text_dialog1).text.toString())
        // The winner's dialog button must lead to the cart.
        won.single().findViewById<View>(R.id.btn_dialog).performClick()
        assertEquals(CartActivity::class.java.name, nextStarted(mine))

        // The won item is now in the winner's cart on the server, carrying a maxBid of 110.0.
        val cart = call("user/cart/all", json("user_id" to winner["_id"].asString), winner["token"].asString)["data"].asJsonArray
        assertEquals("Mud Crab", cart.single().asJsonObject["productId"].asJsonObject["name"].asString)
        assertEquals(110.0, cart.single().asJsonObject["productId"].asJsonObject["maxBid"].asDouble, 0.0)
    }

    @Test
    fun biddingNeedsARunningAuctionAndAPaidFee() {
        val customer = newCustomer("9140000004")
        signIn(customer)
        // Yellowfin tuna's auction is upcoming: no bid button, no countdown, and no socket is
        // opened for it.
        val upcoming = auction(Intent().putExtra("ProductID", yellowfinTuna))
        waitUntil("the upcoming auction") { text(upcoming, R.id.tvItemName) == "Yellowfin Tuna" }
        assertEquals(View.GONE, upcoming.findViewById<View>(R.id.btnPlaceBid).visibility)
        assertEquals(View.GONE, upcoming.findViewById<View>(R.id.tvTime).visibility)
        assertNull(upcoming.mUserHomeViewModel.mChatSocket)

        // The payment screen is opened directly for a bid fee to check its failure paths without
        // an auction screen.
        val payment = open(PaymentActivity::class.java, Intent().putExtra("NAVIGATION", "BID"))
        // A failed payment shows the payment-failed toast, starts nothing and leaves the server's
        // bidCharge at 0.
        payment.onPaymentError(2, "cancelled")
        assertEquals(payment.getString(R.string.payment_failed), ShadowToast.getTextOfLatestToast())
        assertNull(nextStarted(payment))
        assertEquals(0, bidCharge(customer))
        // Inside offline a success callback cannot reach the server: the wait is for the progress
        // bar to hide again, and no screen may be started.
        offline {
            payment.onPaymentSuccess("pay_bid_2")
            waitUntil("the failed request") { payment.findViewById<View>(R.id.pbDetail1).visibility == View.GONE }
            assertNull(nextStarted(payment))
        }
    }

    @Test
    fun aRunningAuctionIsOpenForBidsOnAPhoneInIndia() {
        // The default zone is saved and set to Asia/Kolkata so the running auction is checked as
        // on a phone in India; finally restores it so later tests see the original zone.
        val zone = TimeZone.getDefault()
        TimeZone.setDefault(TimeZone.getTimeZone("Asia/Kolkata"))
        try {
            signIn(newCustomer("9140000005"))
            val running = auction(Intent().putExtra("ProductID", tigerPrawns))
            waitUntil("the running auction") { text(running, R.id.tvItemName) == "Tiger Prawns" }
            assertEquals(View.VISIBLE, running.findViewById<View>(R.id.btnPlaceBid).visibility)
            assertEquals(View.VISIBLE, running.findViewById<View>(R.id.tvTime).visibility)
        } finally {
            TimeZone.setDefault(zone)
        }
    }
}
