/*
 * Tests the customer home screen in MainActivity: the orders and auction lists, banners, add to
 * cart and buy now from rows, sold-out products, and delivery slots stored in DatabaseHandler. It
 * also covers auction countdowns and the release of the home fragment's timer and sockets. Most
 * tests sign in a new customer through home, wait for rows with ShopTest.row, act on them and poll
 * for the server-driven result. Auction tests switch to the auction tab first and move time
 * forward on Robolectric's main looper. remakeHomeView detaches and reattaches the fragment to
 * replay its view lifecycle.
 */
package app.com.hola_fish

import android.app.Activity
import android.content.Intent
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import androidx.viewpager.widget.ViewPager
import app.com.hola_fish.data.DatabaseHandler
import app.com.hola_fish.models.deliverySlot
import app.com.hola_fish.models.user.cart.Data
import app.com.hola_fish.views.activities.customer.CheckoutActivity
import app.com.hola_fish.views.activities.customer.MainActivity
import app.com.hola_fish.views.activities.customer.ProductDetailsActivity
import app.com.hola_fish.views.fragments.HomeFragment
import app.com.hola_fish.views.viewModel.user.UserHomeViewModel
import com.google.gson.JsonArray
import com.google.gson.JsonObject
import io.socket.client.Socket
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertThrows
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import org.robolectric.util.ReflectionHelpers
import java.time.Duration
import java.util.TimeZone
import java.util.TimerTask

class HomeTest : ShopTest() {
    private fun home(mobile: String): MainActivity {
        // Signs in first, so MainActivity starts with a logged-in session.
        signIn(newCustomer(mobile))
        return open(MainActivity::class.java)
    }

    /** The home screen with its auction tab shown and laid out. */
    private fun auctionTab(mobile: String): MainActivity {
        val main = home(mobile)
        main.findViewById<View>(R.id.tvAuction).performClick()
        // Waiting for the Yellowfin Tuna row confirms the auction list is filled and laid out.
        row(main, "Yellowfin Tuna", R.id.rvAuction)
        return main
    }

    /** Destroys the home screen's view and makes it again, as when the user leaves it and comes back. */
    private fun remakeHomeView(main: MainActivity) {
        val home = main.supportFragmentManager.findFragmentById(R.id.frame)!!
        // Detach and then attach, each committed at once, destroy and recreate the fragment's view
        // while keeping the same fragment instance. Fields read from it before and after can
        // therefore be compared.
        main.supportFragmentManager.beginTransaction().detach(home).commitNow()
        main.supportFragmentManager.beginTransaction().attach(home).commitNow()
    }

    @Test
    fun homeFillsBothTabsAndBannersCachesSlotsAndRefreshes() {
        val main = home("9200000001")
        val orders = main.findViewById<RecyclerView>(R.id.rvOrders)
        val auctions = main.findViewById<RecyclerView>(R.id.rvAuction)
        // Both lists and the banners fill asynchronously, so their counts are polled and not read
        // once.
        waitUntil("home lists") { orders.adapter!!.itemCount == 2 && auctions.adapter!!.itemCount == 3 }
        waitUntil("banners") { main.findViewById<ViewPager>(R.id.vpBanner).adapter?.count == 2 }
        // Opening home stores the delivery slots for these two products, and each must hold all
        // four slots joined by commas.
        for (product in listOf("5f00000000000000000000a1", "5f00000000000000000000a2"))
            assertEquals("Today 4PM - 7PM,Tomorrow 7AM - 10AM,Tomorrow 4PM - 7PM,Day after 7AM - 10AM",
                DatabaseHandler.getInstance(main).getSlotDetails(product).slot)
        // Tapping the auction tab shows rvAuction and hides rvOrders.
        main.findViewById<View>(R.id.tvAuction).performClick()
        assertEquals(View.VISIBLE, auctions.visibility)
        assertEquals(View.GONE, orders.visibility)
        // another customer's bid closes the Mud Crab auction; pulling to refresh drops it
        val other = newCustomer("9200000002")["token"].asString
        call("user/order/bidCharge", json("bidCharge" to 100, "transactionId" to "pay_1"), other)
        call("user/bid/add", json("productId" to "5f00000000000000000000a4", "bidAmount" to 10), other)
        // The listener is read from SwipeRefreshLayout's private mListener and called directly,
        // running the same reload as a pull. Auctions must then drop from three to two.
        ReflectionHelpers.getField<SwipeRefreshLayout.OnRefreshListener>(main.findViewById(R.id.srl), "mListener").onRefresh()
        waitUntil("refreshed auctions") { auctions.adapter!!.itemCount == 2 }
    }

    @Test
    fun addToCartFromHomeRefreshesTheBadge() {
        val main = home("9200000003")
        val badge = main.findViewById<TextView>(R.id.tvCartCount)
        waitUntil("badge") { badge.text == "0" }
        // The badge goes from 0 to 1 only after the add has gone through, hence the second wait.
        row(main, "Seer Fish").findViewById<View>(R.id.btnAddToCart).performClick()
        waitUntil("badge after adding") { badge.text == "1" }
    }

    @Test
    fun buyNowOpensCheckoutWithTheCart() {
        val main = home("9200000004")
        row(main, "Seer Fish").findViewById<View>(R.id.btnBuynow).performClick()
        var next: Intent? = null
        // The started Intent must open CheckoutActivity with a CHECKOUTLIST whose only product is
        // Seer Fish.
        waitUntil("checkout") { next = shadowOf(main).nextStartedActivity; next != null }
        assertEquals(CheckoutActivity::class.java.name, next!!.component!!.className)
        assertEquals(listOf("Seer Fish"), next!!.getParcelableArrayListExtra<Data>("CHECKOUTLIST")!!.map { it.productId.name })
    }

    @Test
    fun soldOutProductCannotBeAddedFromHomeOrItsDetails() {
        // Another customer first places a cash-on-delivery order for ten of this product. The home
        // row then shows Pearl Spot as out of stock, with buy now hidden.
        val buyer = newCustomer("9200000005")["token"].asString
        call("user/cart/add", json("productId" to "5f00000000000000000000a2"), buyer)
        val address = call("address/add", json("houseNo" to "1", "pinCode" to "682001", "primaryContact" to "9200000005"), buyer)
        call("user/order/add", json("addressId" to address["data"].asJsonObject["_id"].asString, "paymentMethod" to "CashOnDelivery").apply {
            add("cartItems", JsonArray().apply { add(json("productId" to "5f00000000000000000000a2", "buyQuantity" to 10)) })
        }, buyer)
        val main = home("9200000006")
        val pearl = row(main, "Pearl Spot")
        assertEquals(View.VISIBLE, pearl.findViewById<View>(R.id.tvoutofstock).visibility)
        assertEquals(View.GONE, pearl.findViewById<View>(R.id.btnBuynow).visibility)
        // Add to cart on a sold-out row shows the out_of_stock toast.
        pearl.findViewById<View>(R.id.btnAddToCart).performClick()
        assertEquals(main.getString(R.string.out_of_stock), ShadowToast.getTextOfLatestToast())
        pearl.performClick()
        // The Intent started by the row click opens ProductDetailsActivity directly.
        val details = open(ProductDetailsActivity::class.java, shadowOf(main).nextStartedActivity)
        waitUntil("details") { details.findViewById<TextView>(R.id.tvItemName).text == "Pearl Spot" }
        assertEquals(View.VISIBLE, details.findViewById<View>(R.id.tvoutofstock).visibility)
        // Counting toasts proves the details screen's own Add to cart shows exactly one toast, the
        // out_of_stock one. The cart badge stays at 0.
        val toasts = ShadowToast.shownToastCount()
        addToCartOf(details).performClick()
        assertEquals(toasts + 1, ShadowToast.shownToastCount())
        assertEquals(main.getString(R.string.out_of_stock), ShadowToast.getTextOfLatestToast())
        waitUntil("badge") { details.findViewById<TextView>(R.id.tvCartCountData).text == "0" }
    }

    @Test
    fun slotsSavedAgainForAProductReplaceItsRow() {
        val db = DatabaseHandler.getInstance(RuntimeEnvironment.getApplication())
        for (slot in listOf("Today 4PM - 7PM", "Tomorrow 7AM - 10AM"))
            // Two slots are saved under the same product id. getSlotDetails must return the
            // second, so the store replaces the row and does not add one.
            db.addNewProduct(deliverySlot().apply { deliverySlot("5f00000000000000000000a1", "Seer Fish", slot) })
        assertEquals("Tomorrow 7AM - 10AM", db.getSlotDetails("5f00000000000000000000a1").slot)
    }

    @Test
    fun buyNowWithTheCartEmptiedMeanwhileFreesTheScreen() {
        val user = newCustomer("9200000007")
        signIn(user)
        val main = open(MainActivity::class.java)
        row(main, "Seer Fish").findViewById<View>(R.id.btnBuynow).performClick()
        // the customer empties the cart on another device before the app reads it back
        val token = user["token"].asString
        // Polls up to 501 times, 20 ms apart, until the app's buy now has put the item in the
        // server cart, then empties the cart. The removal thus lands between the app's add and its
        // read-back.
        for (i in 0..500) if (call("user/cart/all", JsonObject(), token)["data"].asJsonArray.size() == 0) Thread.sleep(20) else break
        call("user/cart/remove/all", JsonObject(), token)
        // Finding the cart empty must close the progress dialog, hide pbHome and start no
        // checkout.
        waitUntil("the progress dialog closed") { !ShadowDialog.getLatestDialog().isShowing }
        assertEquals(View.GONE, main.findViewById<View>(R.id.pbHome).visibility)
        assertNull(shadowOf(main).nextStartedActivity)
    }

    @Test
    fun auctionTimesAreReadAsUtcOnADeviceInAnotherZone() {
        // The default zone is restored in finally, because TimeZone.setDefault changes it for the
        // whole JVM and the tests that follow.
        val zone = TimeZone.getDefault()
        try {
            // the device is in India
            TimeZone.setDefault(TimeZone.getTimeZone("Asia/Kolkata"))
            val main = auctionTab("9200000008")
            val prawns = row(main, "Tiger Prawns", R.id.rvAuction)
            assertEquals(View.VISIBLE, prawns.findViewById<View>(R.id.btnAddToCart).visibility)
            // The running Tiger Prawns auction shows Add to cart and a countdown of 3:5 followed
            // by digits, which holds only when the server's times are read as UTC.
            assertTrue(prawns.findViewById<TextView>(R.id.tvOrderUpcoming).text.matches(Regex("3:5\\d:\\d+")))
        } finally {
            TimeZone.setDefault(zone)
        }
    }

    @Test
    fun aRunningAuctionsRowHandedToAnUpcomingOneKeepsNoCountdownOrClick() {
        val main = auctionTab("9200000009")
        val auctions = main.findViewById<RecyclerView>(R.id.rvAuction)
        val prawns = auctions.findContainingViewHolder(row(main, "Tiger Prawns", R.id.rvAuction))!!
        // Binding the Tiger Prawns holder to the Yellowfin Tuna position reuses a row whose
        // countdown was already running.
        val tuna = auctions.findContainingViewHolder(row(main, "Yellowfin Tuna", R.id.rvAuction))!!.adapterPosition
        // the list hands the running auction's row to the upcoming one, as when it recycles rows
        auctions.adapter!!.bindViewHolder(prawns, tuna)
        // Two seconds of main-looper time let any countdown left from the earlier binding tick.
        // The row must still read upcoming and ignore clicks.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2))
        assertEquals("Yellowfin Tuna", prawns.itemView.findViewById<TextView>(R.id.tvItemName).text)
        assertEquals(main.getString(R.string.upcoming), prawns.itemView.findViewById<TextView>(R.id.tvOrderUpcoming).text)
        prawns.itemView.performClick()
        assertNull(shadowOf(main).nextStartedActivity)
    }

    @Test
    fun auctionsThatEndLeaveTheOthersListed() {
        val main = auctionTab("9200000010")
        // a moment later the view is made again and its rows count down anew, beside those of the old view
        Thread.sleep(1500)
        remakeHomeView(main)
        main.findViewById<View>(R.id.tvAuction).performClick()
        row(main, "Tiger Prawns", R.id.rvAuction)
        // Four hours and one minute end the running auctions, leaving only Yellowfin Tuna listed.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofHours(4).plusMinutes(1))
        assertEquals(1, main.findViewById<RecyclerView>(R.id.rvAuction).adapter!!.itemCount)
        row(main, "Yellowfin Tuna", R.id.rvAuction)
    }

    @Test
    fun homeViewMadeAgainOrClosedReleasesItsBannerTimerAndSockets() {
        signIn(newCustomer("9200000013"))
        // Built through a controller so the test can later pause, stop and destroy the activity.
        val controller = Robolectric.buildActivity(MainActivity::class.java).setup()
        val main = controller.get()
        val home = main.supportFragmentManager.findFragmentById(R.id.frame) as HomeFragment
        // Both the fragment's private mChatSocket and the view model's mChatSocket are tracked.
        // sockets() reads them afresh on each call, because remaking the view replaces them.
        val own = HomeFragment::class.java.getDeclaredField("mChatSocket").apply { isAccessible = true }
        val model = ViewModelProvider(home).get(UserHomeViewModel::class.java)
        fun sockets() = listOf(own.get(home) as Socket, model.mChatSocket!!)
        waitUntil("banners and sockets") { home.swipeTimer != null && sockets().all { it.connected() } }
        val (timer, before) = home.swipeTimer!! to sockets()
        remakeHomeView(main)
        // The remade view must have a new swipeTimer and both new sockets connected, while both
        // old sockets are disconnected.
        waitUntil("new banners and sockets") { home.swipeTimer !== timer && sockets().all { it.connected() } && before.none { it.connected() } }
        // a cancelled timer takes no more tasks
        assertThrows(IllegalStateException::class.java) { timer.schedule(object : TimerTask() { override fun run() {} }, 60000) }
        val now = sockets()
        // Destroying the activity must also disconnect the sockets of the current view.
        controller.pause().stop().destroy()
        waitUntil("sockets closed") { now.none { it.connected() } }
    }
}

/** Base of the shop tests: finds views of the shop screens. */
abstract class ShopTest : AppTest() {
    /** The shown row of [list] whose [label] reads [name]. */
    fun row(activity: Activity, name: String, list: Int = R.id.rvOrders, label: Int = R.id.tvItemName): View {
        var found: View? = null
        // The match is captured inside the poll, so the row found on the successful attempt is the
        // one returned.
        waitUntil("row $name") { shownRow(activity, list, name, label).also { found = it } != null }
        return found!!
    }

    /** The details screen's own "Add to cart" (the rows of its similar list have one too). */
    fun addToCartOf(details: Activity): View =
        (details.findViewById<View>(R.id.svPDetail).parent as ViewGroup).run { getChildAt(childCount - 1) }
}
