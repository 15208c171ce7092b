/*
 * Drives the cart screen against the server through the ShopTest helpers: quantity buttons,
 * removing an item, the checkout hand-off, clearing, and the empty state. Each test builds its
 * cart with cart, which adds products on the server and opens the screen the way the home toolbar
 * does. The assertions then check the screen and the server's cart side by side.
 */
package app.com.hola_fish

import android.content.DialogInterface
import android.content.Intent
import android.view.View
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.recyclerview.widget.RecyclerView
import app.com.hola_fish.models.user.cart.Data
import app.com.hola_fish.views.activities.customer.CartActivity
import app.com.hola_fish.views.activities.customer.CheckoutActivity
import app.com.hola_fish.views.activities.customer.MainActivity
import com.google.gson.JsonObject
import org.junit.Assert.assertEquals
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog

class CartTest : ShopTest() {
    /**
     * Product ids of the two fish the tests add; rows are found by their shown names, Seer Fish
     * and Pearl Spot.
     */
    private val seer = "5f00000000000000000000a1"
    private val pearl = "5f00000000000000000000a2"

    /** Opens the cart from the home toolbar, waiting out the load of onCreate (shown once started) before the one of onResume. */
    private fun cart(user: JsonObject, vararg products: String): CartActivity {
        signIn(user)
        products.forEach { call("user/cart/add", json("productId" to it), user["token"].asString) }
        val main = open(MainActivity::class.java)
        main.findViewById<View>(R.id.ivCart).performClick()
        // The activity is built from the intent the cart icon started, so its extras match real
        // navigation; the lifecycle is split so each load can be awaited on its own.
        val controller = Robolectric.buildActivity(CartActivity::class.java, shadowOf(main).nextStartedActivity).create().start()
        val loaded = { controller.get().findViewById<View>(R.id.pbCart).visibility == View.GONE }
        waitUntil("cart", loaded)
        controller.postCreate(null).resume().visible()
        waitUntil("cart reloaded", loaded)
        return controller.get()
    }

    private fun click(cart: CartActivity, name: String, button: Int) =
        row(cart, name, R.id.rvCart, R.id.tvName).findViewById<View>(button).performClick()

    private fun count(cart: CartActivity, name: String) =
        row(cart, name, R.id.rvCart, R.id.tvName).findViewById<TextView>(R.id.tvCount).text.toString()

    /**
     * Counts the entries in the user's server-side cart, to check that screen actions reached the
     * server.
     */
    private fun serverCart(user: JsonObject) = call("user/cart/all", JsonObject(), user["token"].asString)["data"].asJsonArray.size()

    @Test
    fun cartChangesQuantityRemovesAnItemChecksOutAndClears() {
        val user = newCustomer("9400000001")
        val cart = cart(user, seer, pearl)
        // Quantities move in half-kilo steps: from 1, add, add and minus go 1 → 1.5 → 2 → 1.5.
        for (button in listOf(R.id.ivAdd, R.id.ivAdd, R.id.ivMinus)) click(cart, "Seer Fish", button)
        assertEquals("1.5", count(cart, "Seer Fish"))
        // The row leaves the list at once, but the server removal is asynchronous, hence the wait.
        click(cart, "Pearl Spot", R.id.ivDelete)
        assertEquals(1, cart.findViewById<RecyclerView>(R.id.rvCart).adapter!!.itemCount)
        waitUntil("item removed on the server") { serverCart(user) == 1 }
        cart.findViewById<View>(R.id.btnCheckout).performClick()
        var next: Intent? = null
        // Checkout starts only after the server answers, so the wait polls for the started intent.
        waitUntil("checkout") { next = shadowOf(cart).nextStartedActivity; next != null }
        assertEquals(CheckoutActivity::class.java.name, next!!.component!!.className)
        // Only the remaining Seer Fish is handed over in CHECKOUTLIST, with the 1.5 kg chosen on
        // screen.
        assertEquals(listOf("Seer Fish" to 1.5),
            next!!.getParcelableArrayListExtra<Data>("CHECKOUTLIST")!!.map { it.productId.name to it.productId.buyQuantity })
        cart.findViewById<View>(R.id.tvClearCart).performClick()
        (ShadowDialog.getLatestDialog() as AlertDialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        waitUntil("empty cart") { cart.findViewById<View>(R.id.tvCartNoData).visibility == View.VISIBLE }
        assertEquals(0, serverCart(user))
    }

    @Test
    fun emptyCartShowsItsStateAndQuantityStaysBetweenHalfAKiloAndTheStock() {
        val user = newCustomer("9400000002")
        // A cart with no products shows the no-data text and hides the checkout button.
        val empty = cart(user)
        assertEquals(View.VISIBLE, empty.findViewById<View>(R.id.tvCartNoData).visibility)
        assertEquals(View.GONE, empty.findViewById<View>(R.id.btnCheckout).visibility)
        // cart is called again for the same user, adding Pearl Spot and opening a fresh screen.
        val cart = cart(user, pearl)
        // Quantity floors at half a kilo: two minus clicks from 1 give 0.5 and then stay there.
        repeat(2) { click(cart, "Pearl Spot", R.id.ivMinus) }
        assertEquals("0.5", count(cart, "Pearl Spot"))
        // Twenty add clicks from 0.5 would reach 10.5, but the count stops at 10, the Pearl Spot
        // stock.
        repeat(20) { click(cart, "Pearl Spot", R.id.ivAdd) }
        assertEquals("10", count(cart, "Pearl Spot"))
    }
}
