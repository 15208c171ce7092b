/*
 * Takes a signed-in customer from the home list into Seer Fish's detail screen and checks its
 * price text, the one-item similar-products list, the cart badge before and after adding, the cart
 * stored on the server, and the cart icon's link. Every check on the screen waits on a widget
 * state, because the screen fills in asynchronously.
 */
package app.com.hola_fish

import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.com.hola_fish.views.activities.customer.CartActivity
import app.com.hola_fish.views.activities.customer.MainActivity
import app.com.hola_fish.views.activities.customer.ProductDetailsActivity
import org.junit.Assert.assertEquals
import org.junit.Test
import org.robolectric.Shadows.shadowOf

class ProductDetailsTest : ShopTest() {
    @Test
    fun detailsShowTheProductAndSimilarOnesAddToCartAndGoToCart() {
        val user = newCustomer("9300000001")
        signIn(user)
        val main = open(MainActivity::class.java)
        row(main, "Seer Fish").performClick()
        val details = open(ProductDetailsActivity::class.java, shadowOf(main).nextStartedActivity)
        waitUntil("product") { details.findViewById<TextView>(R.id.tvItemName).text == "Seer Fish" }
        assertEquals("₹450.0 ", details.findViewById<TextView>(R.id.tvCurrentbid).text.toString())
        waitUntil("similar products") { details.findViewById<RecyclerView>(R.id.rvSimilarBid).adapter!!.itemCount == 1 }
        assertEquals(View.VISIBLE, details.findViewById<View>(R.id.tvSimilarPro).visibility)
        row(details, "Pearl Spot", R.id.rvSimilarBid)
        val badge = details.findViewById<TextView>(R.id.tvCartCountData)
        waitUntil("badge") { badge.text == "0" }
        addToCartOf(details).performClick()
        waitUntil("badge after adding") { badge.text == "1" }
        // A new customer's cart starts empty, as the badge showed 0, so after one add the only
        // line is index 0 and it must name Seer Fish.
        val line = call("user/cart/all", json(), user["token"].asString)["data"].asJsonArray[0].asJsonObject
        assertEquals("Seer Fish", line["productId"].asJsonObject["name"].asString)
        details.findViewById<View>(R.id.ivCartData).performClick()
        assertEquals(CartActivity::class.java.name, nextStarted(details))
    }
}
