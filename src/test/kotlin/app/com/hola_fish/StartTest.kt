/*
 * Checks where the splash screen sends the user. A fresh start goes through the permission
 * callback to the login screen with isFrom "1". A stored customer or vendor login flag sends it
 * straight to the matching home activity.
 */
package app.com.hola_fish

import android.content.Intent
import android.os.Looper
import app.com.hola_fish.Utils.AppContents
import app.com.hola_fish.Utils.AppPreferences
import app.com.hola_fish.views.activities.SplashActivity
import app.com.hola_fish.views.activities.customer.LoginActivity
import app.com.hola_fish.views.activities.customer.MainActivity
import app.com.hola_fish.views.activities.provider.VendorMainActivity
import com.sea.seaconnect.controller.utills.PermissionCheckUtil
import org.junit.Assert.assertEquals
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import java.time.Duration

class StartTest : AppTest() {
    @Test
    fun newUserGoesThroughPermissionsToLogin() {
        val splash = Robolectric.buildActivity(SplashActivity::class.java).setup().get()
        // The permission callback is called directly with the request code and empty arrays, so
        // the splash carries on without a system dialog.
        splash.onRequestPermissionsResult(PermissionCheckUtil.PERMISSION_REQUEST_CODE, arrayOf(), intArrayOf())
        // Moves the main looper's clock forward three seconds, so navigation the splash posts with
        // a delay up to that long gets to run.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3))
        val next: Intent = shadowOf(splash).nextStartedActivity
        assertEquals(LoginActivity::class.java.name, next.component!!.className)
        assertEquals("1", next.getStringExtra("isFrom"))
    }

    @Test
    fun loggedInCustomerAndVendorGoStraightToTheirHome() {
        val prefs = AppPreferences.init(RuntimeEnvironment.getApplication())
        prefs.putBoolean(AppContents.Keys.CREATED_LOGIN_USER, true)
        assertEquals(MainActivity::class.java.name, nextStarted(open(SplashActivity::class.java)))
        // The customer flag is cleared first, so the second launch can only be routed by the
        // vendor flag.
        prefs.putBoolean(AppContents.Keys.CREATED_LOGIN_USER, false)
        prefs.putBoolean(AppContents.Keys.CREATED_LOGIN_PROVIDER, true)
        assertEquals(VendorMainActivity::class.java.name, nextStarted(open(SplashActivity::class.java)))
    }
}
