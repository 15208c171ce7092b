/*
 * Covers logins on LoginActivity: customers by email or phone, refused and unreachable attempts,
 * and a vendor. login's first argument picks the role, "1" for customers and "2" for the vendor in
 * these tests. Success is judged by the next started screen and the login flags in AppPreferences.
 */
package app.com.hola_fish

import android.view.View
import app.com.hola_fish.Utils.AppContents
import app.com.hola_fish.Utils.AppPreferences
import app.com.hola_fish.views.activities.customer.MainActivity
import app.com.hola_fish.views.activities.provider.VendorMainActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.RuntimeEnvironment

class LoginTest : AppTest() {
    @Test
    fun customerLogsInWithEmailOrPhone() {
        val customer = newCustomer("9100000001")
        val byEmail = login("1", customer["email"].asString, "secret1")
        waitUntil("main screen") { nextStarted(byEmail) != null }
        val prefs = AppPreferences.init(RuntimeEnvironment.getApplication())
        assertEquals(customer["_id"].asString, prefs.getString("user_id"))
        assertTrue(prefs.getBoolean(AppContents.Keys.CREATED_LOGIN_USER))
        // A second login by phone with the same password must also open MainActivity.
        val byPhone = login("1", "9100000001", "secret1", byPhone = true)
        waitUntil("main screen") { nextStarted(byPhone) == MainActivity::class.java.name }
    }

    @Test
    fun wrongPasswordShowsTheServersMessageAndEmptyFieldsAreRefused() {
        newCustomer("9100000002")
        // Empty fields are refused locally with the enter_email message, so no wait is needed.
        val empty = login("1", "", "")
        assertEquals(empty.getString(R.string.enter_email), snackbar(empty))
        val wrong = login("1", "9100000002", "nope", byPhone = true)
        // The server's wording for a wrong password is not fixed here. The test only needs some
        // message once progress hides, and no screen started.
        waitUntil("the server's answer") { wrong.findViewById<View>(R.id.rlProgress).visibility == View.GONE }
        assertNull(nextStarted(wrong))
        assertTrue(snackbar(wrong)!!.isNotEmpty())
        offline {
            val unreachable = login("1", "9100000002", "secret1", byPhone = true)
            waitUntil("the failed request") { unreachable.findViewById<View>(R.id.rlProgress).visibility == View.GONE }
            assertEquals("Something went wrong. Please try again", snackbar(unreachable))
            assertNull(nextStarted(unreachable))
        }
    }

    @Test
    fun vendorLogsInToTheVendorHome() {
        // The vendor account is not created in this test, so it must already exist on the server.
        // Success sets CREATED_LOGIN_PROVIDER.
        val login = login("2", "vendor@example.com", "vendor123")
        waitUntil("vendor home") { nextStarted(login) == VendorMainActivity::class.java.name }
        assertTrue(AppPreferences.init(login).getBoolean(AppContents.Keys.CREATED_LOGIN_PROVIDER))
    }
}
