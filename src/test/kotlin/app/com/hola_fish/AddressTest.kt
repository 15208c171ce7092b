/*
 * Robolectric tests that drive the saved-address list and the add-address form against the backend
 * that AppTest starts. They check what the screens show, what the server stored, and what the list
 * hands back to its caller. Each test registers a customer with its own mobile number and stores
 * that session before any screen opens.
 */
package app.com.hola_fish

import android.app.Activity
import android.view.View
import android.widget.EditText
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.com.hola_fish.views.activities.customer.AddAddressactivity
import app.com.hola_fish.views.activities.customer.SavedAddressActivity
import com.google.gson.JsonObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowPopupMenu

class AddressTest : AppTest() {
    /**
     * Sets the text of each given view id in turn, e.g. R.id.etStreet to "MG Road".
     */
    private fun fill(add: AddAddressactivity, vararg fields: Pair<Int, String>) = fields.forEach { (id, text) -> add.findViewById<TextView>(id).text = text }

    /**
     * The view of the list's first row, or null while the adapter has not yet bound it.
     */
    private fun row(list: SavedAddressActivity): View? = list.findViewById<RecyclerView>(R.id.rvAddress).findViewHolderForAdapterPosition(0)?.itemView

    @Test
    fun addressIsAddedWithThePincodePickerListedAndPicked() {
        val user = newCustomer("9500000001")
        signIn(user)
        val list = Robolectric.buildActivity(SavedAddressActivity::class.java).setup()
        list.get().findViewById<View>(R.id.ivAdd).performClick()
        val next = shadowOf(list.get()).nextStartedActivity
        assertEquals(AddAddressactivity::class.java.name, next.component!!.className)
        val add = open(AddAddressactivity::class.java, next)
        // Keeps tapping the pincode field, idling the main looper between tries, until its popup
        // lists four entries.
        waitUntil("the pincodes") { add.findViewById<View>(R.id.etPincode).performClick(); ShadowPopupMenu.getLatestPopupMenu()?.menu?.size() == 4 }
        val pincodes = ShadowPopupMenu.getLatestPopupMenu()
        // Picks the second entry, which must fill the field with 682011.
        shadowOf(pincodes).onMenuItemClickListener.onMenuItemClick(pincodes.menu.getItem(1))
        assertEquals("682011", add.findViewById<TextView>(R.id.etPincode).text.toString())
        fill(add, R.id.etHouseNumber to "7 Lake View", R.id.etStreet to "MG Road", R.id.etTownCity to "Kochi", R.id.etState to "Kerala", R.id.etContactNo to "9500000001")
        add.findViewById<View>(R.id.cbPrimary).performClick()
        add.findViewById<View>(R.id.btnSave).performClick()
        waitUntil("the saved address") { add.isFinishing }
        // Pausing and resuming the list screen is what the test expects to bring the new address
        // into view.
        list.pause().resume()
        waitUntil("the address list") { row(list.get()) != null }
        assertEquals("Primary address", row(list.get())!!.findViewById<TextView>(R.id.tvAddressLabel).text)
        assertEquals("7 Lake View Kochi", row(list.get())!!.findViewById<TextView>(R.id.tvAddress).text)
        row(list.get())!!.performClick()
        // Reads the saved record from the server with the customer's token; single() fails unless
        // exactly one address comes back.
        val saved = call("address/list", JsonObject(), user["token"].asString)["data"].asJsonArray.single().asJsonObject
        assertEquals("682011 MG Road", saved["pinCode"].asString + " " + saved["street"].asString)
        // Tapping a row on a list opened without extras returns RESULT_OK with the address id and
        // display name, then finishes.
        assertEquals(Activity.RESULT_OK, shadowOf(list.get()).resultCode)
        assertEquals(saved["_id"].asString, shadowOf(list.get()).resultIntent.getStringExtra("id"))
        assertEquals("7 Lake View Kochi", shadowOf(list.get()).resultIntent.getStringExtra("name"))
        assertTrue(list.get().isFinishing)
    }

    @Test
    fun missingFieldsAreRefusedAndTheDrawersListPicksNothing() {
        val user = newCustomer("9500000011")
        signIn(user)
        val add = open(AddAddressactivity::class.java)
        add.findViewById<View>(R.id.btnSave).performClick()
        // An empty form is refused at its first field, the house number, with a snackbar.
        assertEquals("Enter House No ", snackbar(add))
        fill(add, R.id.etHouseNumber to "7 Lake View", R.id.etStreet to "MG Road", R.id.etPincode to "682001", R.id.etTownCity to "Kochi", R.id.etState to "Kerala")
        add.findViewById<View>(R.id.btnSave).performClick()
        // With every field but the contact number filled, saving still fails, now on the contact
        // number. The expected messages keep their trailing spaces exactly.
        assertEquals("Enter Contact no  ", snackbar(add))
        assertFalse(add.isFinishing)
        // Adds an address directly on the server, so the list has a row without going through the
        // form.
        call("address/add", json("houseNo" to "7 Lake View", "pinCode" to "682001", "townCity" to "Kochi", "primaryContact" to "9500000011"), user["token"].asString)
        // With isFromNavigation true, tapping a row must leave the screen open instead of
        // returning a choice.
        val list = open(SavedAddressActivity::class.java, android.content.Intent().putExtra("isFromNavigation", true))
        waitUntil("the address list") { row(list) != null }
        row(list)!!.performClick()
        assertFalse(list.isFinishing)
    }
}
