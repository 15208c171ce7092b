package app.com.hola_fish

import android.content.Intent
import android.os.Looper
import app.com.hola_fish.views.activities.SplashActivity
import app.com.hola_fish.views.activities.customer.LoginActivity
import com.sea.seaconnect.controller.utills.PermissionCheckUtil
import org.junit.Assert.assertEquals
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import java.time.Duration

class StartTest : AppTest() {
    @Test
    fun newUserGoesThroughPermissionsToLogin() {
        val splash = Robolectric.buildActivity(SplashActivity::class.java).setup().get()
        splash.onRequestPermissionsResult(PermissionCheckUtil.PERMISSION_REQUEST_CODE, arrayOf(), intArrayOf())
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3))
        val next: Intent = shadowOf(splash).nextStartedActivity
        assertEquals(LoginActivity::class.java.name, next.component!!.className)
        assertEquals("1", next.getStringExtra("isFrom"))
    }
}
