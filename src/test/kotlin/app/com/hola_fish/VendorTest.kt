/*
 * Runs the vendor side of the app against the backend. Each test starts from a vendor login made
 * through the API and stored as the provider session. The tests cover deleting a product after a
 * confirmation dialog, and adding one with two photos, then seeing it in the vendor list and in a
 * customer's home feed. They also cover opening a product's detail, editing the profile and its
 * photo, and the add form's checks for a name and both photos.
 */
package app.com.hola_fish

import android.app.Activity
import android.content.DialogInterface
import android.view.View
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.recyclerview.widget.RecyclerView
import app.com.hola_fish.Utils.AppContents
import app.com.hola_fish.Utils.AppPreferences
import app.com.hola_fish.views.activities.provider.AddProductactivity
import app.com.hola_fish.views.activities.provider.VendorEditProfileActivity
import app.com.hola_fish.views.activities.provider.VendorMainActivity
import app.com.hola_fish.views.activities.provider.VendorproductDetailActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast

@Config(shadows = [FileImageSourceShadow::class])
class VendorTest : AppTest() {
    /**
     * Runs before each test, so every test gets a fresh vendor session; the data object of the
     * login response is what signIn stores, together with the provider flag.
     */
    @Before
    fun signInVendor() {
        val vendor = call("vendor/login", json("logindata" to "vendor@example.com", "password" to "vendor123", "firebaseToken" to ""))
        signIn(vendor["data"].asJsonObject, AppContents.Keys.CREATED_LOGIN_PROVIDER)
    }

    private fun products(main: Activity) = main.findViewById<RecyclerView>(R.id.rvProducts)

    /**
     * Gives null when no row in rvProducts matches the name, which is how the delete test proves
     * the row is gone.
     */
    private fun row(main: Activity, name: String): View? = shownRow(main, R.id.rvProducts, name)

    /**
     * Waiting for Seer Fish makes sure the list has loaded before tests count or click its rows.
     */
    private fun openHome(): VendorMainActivity {
        val main = open(VendorMainActivity::class.java)
        waitUntil("my products") { row(main, "Seer Fish") != null }
        return main
    }

    /**
     * Fills every field except the photos; passing an empty name triggers the name check.
     */
    private fun fill(add: Activity, name: String) {
        for ((id, text) in listOf(R.id.etName to name, R.id.etQuantity to "5", R.id.etSize to "Large",
                R.id.etPrice to "750", R.id.etDescription to "Fresh kingfish")) add.findViewById<EditText>(id).setText(text)
    }

    @Test
    fun vendorDeletesAProductAfterConfirming() {
        val main = openHome()
        // Counting first lets the wait below detect the reload as exactly one row fewer.
        val before = products(main).adapter!!.itemCount
        row(main, "Pearl Spot")!!.findViewById<View>(R.id.ivDelete).performClick()
        (ShadowDialog.getLatestDialog() as AlertDialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        waitUntil("the list reloaded") { products(main).adapter!!.itemCount == before - 1 }
        assertNull(row(main, "Pearl Spot"))
    }

    @Test
    fun vendorAddsAProductWithTwoPhotos() {
        val main = openHome()
        val before = products(main).adapter!!.itemCount
        main.findViewById<View>(R.id.ivAdd).performClick()
        // ivAdd starts the add screen for a result, so the test builds that screen from the
        // request's intent and later hands its result back.
        val request = shadowOf(main).nextStartedActivityForResult
        assertEquals(AddProductactivity::class.java.name, request.intent.component!!.className)
        val add = Robolectric.buildActivity(AddProductactivity::class.java, request.intent).setup().get()
        pickPhoto(add, R.id.iv1, "one.png")
        pickPhoto(add, R.id.iv2, "two.png")
        fill(add, "Kingfish")
        add.findViewById<View>(R.id.btnSave).performClick()
        waitUntil("the product saved") { add.isFinishing }
        assertEquals(Activity.RESULT_OK, shadowOf(add).resultCode)
        // The two activities were built separately, so the add screen's result code and intent are
        // delivered to the home screen by hand, and the wait below then sees the list reload.
        shadowOf(main).receiveResult(request.intent, shadowOf(add).resultCode, shadowOf(add).resultIntent)
        waitUntil("the list reloaded") { products(main).adapter!!.itemCount == before + 1 }
        assertNotNull(row(main, "Kingfish"))
        // A fresh customer's home feed with order_by 1 must include Kingfish in its normal
        // section, which shows the new product also reached customers.
        val home = call("user/home/product", json("order_by" to 1), newCustomer("9100000231")["token"].asString)
        assertTrue(home["data"].asJsonObject["normal"].asJsonArray.any { it.toString().contains("Kingfish") })
    }

    @Test
    fun vendorOpensAProductsDetail() {
        val main = openHome()
        row(main, "Seer Fish")!!.performClick()
        val intent = shadowOf(main).nextStartedActivity
        val detail = Robolectric.buildActivity(VendorproductDetailActivity::class.java, intent).setup().get()
        waitUntil("the product") { detail.findViewById<View>(R.id.svProduct).visibility == View.VISIBLE }
        assertEquals("Seer Fish", detail.findViewById<TextView>(R.id.tvItemName).text.toString())
        assertEquals("Medium (1-2 kg)", detail.findViewById<TextView>(R.id.tvSize).text.toString())
        assertEquals("₹900.0/kg", detail.findViewById<TextView>(R.id.tvCurrentbid).text.toString())
        assertTrue(detail.findViewById<TextView>(R.id.tvDescription).text.contains("Fresh seer fish"))
        // The image arrives after the text, so the test waits for a drawable instead of asserting
        // at once.
        waitUntil("the image") { detail.findViewById<ImageView>(R.id.ivProductImage).drawable != null }
    }

    @Test
    fun vendorSavesProfileAndChangesPhoto() {
        val prefs = AppPreferences.init(RuntimeEnvironment.getApplication())
        val edit = open(VendorEditProfileActivity::class.java)
        val name = edit.findViewById<EditText>(R.id.etName)
        waitUntil("the profile") { name.text.toString() == "Harbour Fresh Traders" }
        // Cancelling the picker first must leave the edit screen open before a real photo is
        // picked.
        cancelPhoto(edit, R.id.cvImage)
        assertFalse(edit.isFinishing)
        pickPhoto(edit, R.id.cvImage, "shop.png")
        // The uploaded photo's URL, stored under profile_image, points at the backend's /uploads/
        // path on port 5002.
        waitUntil("photo uploaded") { prefs.getString("profile_image").startsWith("http://127.0.0.1:5002/uploads/") }
        name.setText("Harbour Fresh")
        edit.findViewById<EditText>(R.id.etMobile).setText("9000000002")
        edit.findViewById<View>(R.id.btnSave).performClick()
        waitUntil("saved") { edit.isFinishing }
        assertEquals("Harbour Fresh", prefs.getString("username"))
        // The token kept under token22 authenticates the direct vendor/detail call that confirms
        // the new mobile number reached the server.
        val token = prefs.getString("token22")
        assertEquals("9000000002", call("vendor/detail", json(), token)["data"].asJsonObject["mobileNumber"].asString)
    }

    @Test
    fun productNeedsANameAndBothPhotos() {
        val add = open(AddProductactivity::class.java)
        fill(add, "")
        add.findViewById<View>(R.id.btnSave).performClick()
        assertEquals(add.getString(R.string.enter_product_name), ShadowToast.getTextOfLatestToast())
        fill(add, "Kingfish")
        add.findViewById<View>(R.id.btnSave).performClick()
        assertEquals(add.getString(R.string.select_productImage), ShadowToast.getTextOfLatestToast())
        pickPhoto(add, R.id.iv1, "one.png")
        cancelPhoto(add, R.id.iv2)
        // Clearing earlier toasts ensures the next assertion sees a toast raised by this click,
        // not the earlier identical message.
        ShadowToast.reset()
        add.findViewById<View>(R.id.btnSave).performClick()
        assertEquals(add.getString(R.string.select_productImage), ShadowToast.getTextOfLatestToast())
        assertFalse(add.isFinishing)
    }
}
