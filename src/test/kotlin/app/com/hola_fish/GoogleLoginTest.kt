/*
 * Tests Google login on LoginActivity without Google's own screen. signInWithGoogle clicks the
 * Google button and answers the started Intent with a hand-built result. phoneDialog then fills
 * the phone-number dialog that the app shows next. The success test ends on MainActivity with a
 * referral applied and checks the server's record through the saved token. The failure test covers
 * a cancelled sign-in, a too-short number and an unreachable server.
 */
package app.com.hola_fish

import android.app.Activity
import android.app.Dialog
import android.content.Intent
import android.view.View
import android.widget.Button
import android.widget.EditText
import app.com.hola_fish.Utils.AppContents
import app.com.hola_fish.Utils.AppPreferences
import app.com.hola_fish.views.activities.customer.LoginActivity
import app.com.hola_fish.views.activities.customer.MainActivity
import com.google.android.gms.auth.api.signin.GoogleSignInAccount
import com.google.android.gms.common.api.CommonStatusCodes
import com.google.android.gms.common.api.Status
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog

class GoogleLoginTest : AppTest() {
    /** Taps the Google button and answers as Google's sign-in screen does (play-services-auth 20.5.0 extras). */
    private fun signInWithGoogle(account: GoogleSignInAccount?, status: Int): LoginActivity {
        val login = open(LoginActivity::class.java, Intent().putExtra("isFrom", "1"))
        login.findViewById<Button>(R.id.googleLogin).performClick()
        val result = Intent().putExtra("googleSignInStatus", Status(status)).putExtra("googleSignInAccount", account)
        shadowOf(login).receiveResult(shadowOf(login).nextStartedActivity,
            if (account == null) Activity.RESULT_CANCELED else Activity.RESULT_OK, result)
        return login
    }

    /** An account as Google's library builds one (its factory in play-services-base 18.0.1). */
    private fun account(email: String) = GoogleSignInAccount.zaa("g-$email", "id-token-$email", email, "Gina Google",
        "Gina", "Google", null, Long.MAX_VALUE / 1000, "obf-$email", emptySet())

    private fun phoneDialog(login: LoginActivity, mobile: String, referral: String = ""): Dialog {
        // Waits for the dialog to show, types the mobile and the optional referral code, then
        // presses its login button. The dialog is returned so callers can check whether it stayed
        // open.
        waitUntil("the phone-number dialog") { ShadowDialog.getLatestDialog()?.isShowing == true }
        val dialog = ShadowDialog.getLatestDialog()
        dialog.findViewById<EditText>(R.id.phoneNumber).setText(mobile)
        dialog.findViewById<EditText>(R.id.referNumber).setText(referral)
        dialog.findViewById<Button>(R.id.btnLogin).performClick()
        return dialog
    }

    @Test
    fun googleSignInAsksForThePhoneAndLogsIn() {
        val friend = newCustomer("9200000021")
        // A referral code made for another customer is typed in the dialog, so the started
        // MainActivity Intent must carry isRefer true.
        val code = call("user/create/referralCode", json(), friend["token"].asString).getAsJsonObject("data")["referralCode"].asString
        val login = signInWithGoogle(account("gina@example.com"), CommonStatusCodes.SUCCESS)
        phoneDialog(login, "9200000022", code)
        var next: Intent? = null
        waitUntil("main screen") { shadowOf(login).nextStartedActivity?.also { next = it } != null }
        assertEquals(MainActivity::class.java.name, next!!.component!!.className)
        assertTrue(next!!.getBooleanExtra("isRefer", false))
        val prefs = AppPreferences.init(login)
        assertTrue(prefs.getBoolean(AppContents.Keys.CREATED_LOGIN_USER))
        // The token saved under token22 reads the user back. Its email and mobile must match the
        // Google account and the typed number.
        val me = call("user/detail", json(), prefs.getString("token22")).getAsJsonObject("data")
        assertEquals("gina@example.com" to "9200000022", me["email"].asString to me["mobileNumber"].asString)
    }

    @Test
    fun cancelledSignInAndABadNumberAreRefused() {
        val cancelled = signInWithGoogle(null, CommonStatusCodes.CANCELED)
        assertEquals("Something went wrong. Please try again", snackbar(cancelled))
        val login = signInWithGoogle(account("bad@example.com"), CommonStatusCodes.SUCCESS)
        // A five-digit number is refused in the app: a snackbar shows and the dialog stays open.
        // The dialog is then dismissed, so the next dialog wait cannot pass on this one.
        val dialog = phoneDialog(login, "92000")
        assertEquals("Please enter your valid number", snackbar(login))
        assertTrue(dialog.isShowing)
        dialog.dismiss()
        offline {
            // Inside offline the dialog's request fails. The progress view hides, the generic
            // error shows and no screen starts.
            val unreachable = signInWithGoogle(account("far@example.com"), CommonStatusCodes.SUCCESS)
            phoneDialog(unreachable, "9200000023")
            waitUntil("the failed request") { unreachable.findViewById<View>(R.id.rlProgress).visibility == View.GONE }
            assertEquals("Something went wrong. Please try again", snackbar(unreachable))
            assertNull(nextStarted(unreachable))
        }
    }
}
