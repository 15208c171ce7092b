/*
 * Checks the navigation drawer and toolbar of the customer and vendor home screens: each entry
 * starts the expected screen. Logout clears the stored login flag for that account type and leads
 * back to the account-type chooser. drawer fires a menu item's action directly, so the tests never
 * open the drawer.
 */
package app.com.hola_fish

import android.content.Intent
import android.view.View
import app.com.hola_fish.Utils.AppContents
import app.com.hola_fish.Utils.AppPreferences
import app.com.hola_fish.views.activities.ChooseAccountType
import app.com.hola_fish.views.activities.customer.ContactsAcitvity
import app.com.hola_fish.views.activities.customer.LoginActivity
import app.com.hola_fish.views.activities.customer.MainActivity
import app.com.hola_fish.views.activities.customer.NotificationList
import app.com.hola_fish.views.activities.provider.VendorMainActivity
import app.com.hola_fish.views.fragments.HomeFragment
import com.google.android.material.navigation.NavigationView
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Shadows.shadowOf

class DrawerTest : AppTest() {
    /**
     * Runs the item's action through the NavigationView's menu with no flags, as a selection
     * would.
     */
    private fun drawer(activity: android.app.Activity, item: Int) =
        activity.findViewById<NavigationView>(R.id.nav_view).menu.performIdentifierAction(item, 0)

    @Test
    fun customerDrawerAndToolbarOpenTheirScreensAndLogoutLeadsToLogin() {
        signIn(newCustomer("9200000031"))
        val main = open(MainActivity::class.java)
        main.findViewById<View>(R.id.ivNotification).performClick()
        assertEquals(NotificationList::class.java.name, nextStarted(main))
        main.findViewById<View>(R.id.ivShare).performClick()
        val share = shadowOf(main).nextStartedActivity
        assertEquals(Intent.ACTION_SEND, share.action)
        // The share text must link to the app's own package id.
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT)!!.contains("id=app.com.hola_fish"))
        drawer(main, R.id.nav_home)
        // Selecting Home twice must still leave exactly one HomeFragment, so a repeated selection
        // does not stack fragments.
        drawer(main, R.id.nav_home)
        assertEquals(1, main.supportFragmentManager.fragments.count { it is HomeFragment })
        drawer(main, R.id.navContact)
        assertEquals(ContactsAcitvity::class.java.name, nextStarted(main))
        drawer(main, R.id.nav_logout)
        val toChoose = shadowOf(main).nextStartedActivity
        assertEquals(ChooseAccountType::class.java.name, toChoose.component!!.className)
        // The flag is checked after the chooser opens: by then logout has cleared it, and the
        // chooser sends the user to LoginActivity with isFrom "1".
        val choose = open(ChooseAccountType::class.java, toChoose)
        assertFalse(AppPreferences.init(main).getBoolean(AppContents.Keys.CREATED_LOGIN_USER))
        val login = shadowOf(choose).nextStartedActivity
        assertEquals(LoginActivity::class.java.name, login.component!!.className)
        assertEquals("1", login.getStringExtra("isFrom"))
    }

    @Test
    fun vendorLogsOutFromTheDrawer() {
        // The vendor signs in with the login answer's data stored under the provider key instead
        // of the customer one.
        signIn(call("vendor/login", json("logindata" to "vendor@example.com", "password" to "vendor123")).getAsJsonObject("data"),
            AppContents.Keys.CREATED_LOGIN_PROVIDER)
        val home = open(VendorMainActivity::class.java)
        drawer(home, R.id.nav_logout)
        assertEquals(ChooseAccountType::class.java.name, nextStarted(home))
        // Vendor logout also lands on ChooseAccountType and clears the provider flag.
        assertFalse(AppPreferences.init(home).getBoolean(AppContents.Keys.CREATED_LOGIN_PROVIDER))
    }
}
