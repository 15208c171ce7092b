/*
 * Exercises password reset. The user asks for an OTP by mobile or email on the forgot-password
 * screen, enters it, sets a new password on ChangePassword, then logs in with it. verify drives
 * the first screen and returns the Intent it starts, and newPassword opens ChangePassword with
 * that Intent. OTP codes are read from the shared otps map, keyed by the mobile or email they were
 * sent to. The failure tests cover local validation, a server refusal and an unreachable server.
 * Each is checked by a hidden progress view, a message and no next screen.
 */
package app.com.hola_fish

import android.content.Intent
import android.view.View
import android.widget.Button
import android.widget.EditText
import android.widget.RadioButton
import app.com.hola_fish.views.activities.customer.ChangePassword
import app.com.hola_fish.views.activities.customer.ForgotPasswordActivity
import app.com.hola_fish.views.activities.customer.LoginActivity
import app.com.hola_fish.views.activities.customer.MainActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast

class ForgotPasswordTest : AppTest() {
    /** Asks for an OTP on the forgot-password screen and enters it; returns the screen it opens. */
    private fun verify(key: String, byMobile: Boolean): Intent {
        val forgot = open(ForgotPasswordActivity::class.java)
        // The email field is used unless radioButton2 is clicked to switch to the mobile field.
        if (byMobile) forgot.findViewById<RadioButton>(R.id.radioButton2).performClick()
        forgot.findViewById<EditText>(if (byMobile) R.id.etFMobile else R.id.etFEmail).setText(key)
        // Any earlier code under this key is dropped first, so the wait below only succeeds on the
        // code sent for this request.
        otps.remove(key)
        forgot.findViewById<Button>(R.id.btnSubmit).performClick()
        waitUntil("the OTP") { otps[key] != null }
        forgot.findViewById<EditText>(R.id.otpView).setText(otps[key])
        forgot.findViewById<Button>(R.id.btnSubmits).performClick()
        var next: Intent? = null
        // The Intent is captured inside the poll, because Robolectric's nextStartedActivity
        // removes it from the queue once read.
        waitUntil("the next screen") { shadowOf(forgot).nextStartedActivity?.also { next = it } != null }
        assertEquals(ChangePassword::class.java.name, next!!.component!!.className)
        return next!!
    }

    /**
     * confirm defaults to the password, so only the mismatch test passes a different value.
     */
    private fun newPassword(intent: Intent, password: String, confirm: String = password): ChangePassword {
        val change = open(ChangePassword::class.java, intent)
        change.findViewById<EditText>(R.id.etNewPassword).setText(password)
        change.findViewById<EditText>(R.id.etConfirmPassword).setText(confirm)
        change.findViewById<Button>(R.id.btnLogin).performClick()
        return change
    }

    @Test
    fun passwordIsResetByMobileOrEmailOtpAndTheNewOneLogsIn() {
        val customer = newCustomer("9200000011")
        // The mobile route is checked only for the user id it carries under USerID. The email
        // route's Intent is the one used to set the password.
        assertEquals(customer["_id"].asString, verify("9200000011", byMobile = true).getStringExtra("USerID"))
        val change = newPassword(verify(customer["email"].asString, byMobile = false), "fresh22")
        var next: Intent? = null
        waitUntil("login screen") { shadowOf(change).nextStartedActivity?.also { next = it } != null }
        assertEquals(LoginActivity::class.java.name, next!!.component!!.className)
        // The login screen gets the isFrom extra that ChangePassword put on its Intent, and the
        // new password must reach MainActivity.
        val login = login(next!!.getStringExtra("isFrom")!!, customer["email"].asString, "fresh22")
        waitUntil("main screen") { nextStarted(login) == MainActivity::class.java.name }
    }

    @Test
    fun resetRefusesAnEmptyAddressAndUnequalPasswords() {
        val forgot = open(ForgotPasswordActivity::class.java)
        // Submitting with nothing typed shows the enter_email toast, and liForgotPassword stays
        // hidden.
        forgot.findViewById<Button>(R.id.btnSubmit).performClick()
        assertEquals(forgot.getString(R.string.enter_email), ShadowToast.getTextOfLatestToast())
        assertEquals(View.GONE, forgot.findViewById<View>(R.id.liForgotPassword).visibility)
        // Unequal passwords are refused before any request: the toast shows, rlProgress stays
        // hidden and no screen starts.
        val change = newPassword(Intent().putExtra("USerID", newCustomer("9200000012")["_id"].asString), "fresh22", "fresh23")
        assertEquals("Confirm Password not same as New  Password", ShadowToast.getTextOfLatestToast())
        assertEquals(View.GONE, change.findViewById<View>(R.id.rlProgress).visibility)
        assertNull(nextStarted(change))
        // the account is gone by the time the new password is sent, so the server refuses it
        val refused = newPassword(Intent().putExtra("USerID", "6bd0641bd69e0f995f5d7cca"), "fresh22")
        waitUntil("the server's refusal") { refused.findViewById<View>(R.id.rlProgress).visibility == View.GONE }
        assertEquals("User not found", snackbar(refused))
        assertNull(nextStarted(refused))
    }

    @Test
    fun anUnreachableServerIsReportedOnVerifyingAndOnChanging() {
        val forgot = open(ForgotPasswordActivity::class.java)
        forgot.findViewById<EditText>(R.id.etFEmail).setText(newCustomer("9200000013")["email"].asString)
        forgot.findViewById<Button>(R.id.btnSubmit).performClick()
        // The OTP is requested while online, and only the check and the change run inside offline.
        // Both failures therefore come from the unreachable server.
        waitUntil("the OTP") { otps["c9200000013@example.com"] != null }
        offline {
            forgot.findViewById<EditText>(R.id.otpView).setText(otps["c9200000013@example.com"])
            forgot.findViewById<Button>(R.id.btnSubmits).performClick()
            waitUntil("the failed check") { forgot.findViewById<View>(R.id.rlSignupProgress).visibility == View.GONE }
            assertEquals("Something went wrong. Please try again", snackbar(forgot))
            val change = newPassword(Intent().putExtra("USerID", "6b576ebeb7022c7dd93a3ec1"), "fresh22")
            waitUntil("the failed change") { change.findViewById<View>(R.id.rlProgress).visibility == View.GONE }
            assertEquals("Something went wrong. Please try again", snackbar(change))
            // Neither screen may start another. The elvis checks the change screen only when the
            // forgot screen started nothing.
            assertNull(nextStarted(forgot) ?: nextStarted(change))
        }
    }
}
