/*
 * Exercises customer and vendor sign-up through their forms against the backend. A helper fills
 * the customer form and taps sign-up, and each case then waits on the OTP panel or on the progress
 * overlay before asserting. Successful sign-ups are judged by the next activity started and by the
 * login flags and name written to preferences. Failed ones are judged by the snackbar text and by
 * no activity starting. OTPs are read from the otps map, keyed by mobile number.
 */
package app.com.hola_fish

import android.content.Intent
import android.view.View
import android.widget.Button
import android.widget.CheckBox
import android.widget.EditText
import app.com.hola_fish.Utils.AppContents
import app.com.hola_fish.Utils.AppPreferences
import app.com.hola_fish.views.activities.customer.LoginActivity
import app.com.hola_fish.views.activities.customer.MainActivity
import app.com.hola_fish.views.activities.customer.SignupActivity
import app.com.hola_fish.views.activities.provider.ProviderSignupActivity
import app.com.hola_fish.views.activities.provider.VendorMainActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Shadows.shadowOf

class SignupTest : AppTest() {
    private fun signUp(mobile: String, name: String = "New Customer", terms: Boolean = true): SignupActivity {
        val signup = open(SignupActivity::class.java)
        signup.findViewById<EditText>(R.id.etName).setText(name)
        signup.findViewById<EditText>(R.id.etEmail).setText("n$mobile@example.com")
        signup.findViewById<EditText>(R.id.etPassword).setText("secret1")
        signup.findViewById<EditText>(R.id.etMobile).setText(mobile)
        if (terms) signup.findViewById<CheckBox>(R.id.cbTerms).performClick()
        signup.findViewById<Button>(R.id.btnSignUp).performClick()
        return signup
    }

    private fun otpPanel(signup: SignupActivity) =
        waitUntil("the OTP panel") { signup.findViewById<View>(R.id.liForgotPassword).visibility == View.VISIBLE }

    private fun submitOtp(signup: SignupActivity, otp: String) {
        signup.findViewById<EditText>(R.id.otpView).setText(otp)
        signup.findViewById<Button>(R.id.btnSubmit).performClick()
    }

    @Test
    fun customerSignsUpAndEntersTheResentOtp() {
        val signup = signUp("9200000001")
        otpPanel(signup)
        // Dropping the first OTP means the wait below passes only once the resend has put a new
        // code for this number.
        otps.remove("9200000001")
        signup.findViewById<View>(R.id.tvResend).performClick()
        waitUntil("a new OTP") { otps["9200000001"] != null }
        submitOtp(signup, otps["9200000001"]!!)
        waitUntil("main screen") { nextStarted(signup) == MainActivity::class.java.name }
        val prefs = AppPreferences.init(signup)
        assertTrue(prefs.getBoolean(AppContents.Keys.CREATED_LOGIN_USER))
        assertEquals("New Customer", prefs.getString("username"))
    }

    @Test
    fun vendorSignsUpFromTheVendorLogin() {
        // With isFrom set to "2", the sign-up link is expected to start ProviderSignupActivity,
        // whose intent the next line reuses.
        val login = open(LoginActivity::class.java, Intent().putExtra("isFrom", "2"))
        login.findViewById<View>(R.id.tvSignUp).performClick()
        val signup = open(ProviderSignupActivity::class.java, shadowOf(login).nextStartedActivity)
        mapOf(R.id.etVName to "Fresh Catch", R.id.etVEmail to "fresh@example.com", R.id.etVPassword to "catch123",
            R.id.etVMobile to "9200000002", R.id.etAddress to "Harbour Road, Kochi")
            .forEach { (id, text) -> signup.findViewById<EditText>(id).setText(text) }
        signup.findViewById<Button>(R.id.btnSignUp).performClick()
        waitUntil("vendor home") { nextStarted(signup) == VendorMainActivity::class.java.name }
        assertTrue(AppPreferences.init(signup).getBoolean(AppContents.Keys.CREATED_LOGIN_PROVIDER))
    }

    @Test
    fun signUpRefusesMissingNameUnacceptedTermsTakenNumberAndWrongOtp() {
        // The missing-name and missing-terms attempts are asserted with no wait, so they must fail
        // on the form itself, which leaves 9200000003 free for the OTP case at the end.
        val noName = signUp("9200000003", name = "")
        assertEquals(noName.getString(R.string.enter_name), snackbar(noName))
        val noTerms = signUp("9200000003", terms = false)
        assertEquals(noTerms.getString(R.string.accept_terms), snackbar(noTerms))
        // Registering 9200000004 first makes the next sign-up collide with an existing account.
        newCustomer("9200000004")
        val taken = signUp("9200000004")
        // The overlay going back to GONE marks the server's reply, after which the snackbar holds
        // its message.
        waitUntil("the server's answer") { taken.findViewById<View>(R.id.rlSignupProgress).visibility == View.GONE }
        assertEquals("This email or mobile number is already registered", snackbar(taken))
        val wrongOtp = signUp("9200000003")
        otpPanel(wrongOtp)
        // Picks a code that differs from the one issued: 0000, or 1111 when the issued OTP happens
        // to be 0000.
        submitOtp(wrongOtp, if (otps["9200000003"] == "0000") "1111" else "0000")
        waitUntil("the server's answer") { wrongOtp.findViewById<View>(R.id.rlSignupProgress).visibility == View.GONE }
        assertEquals("Invalid OTP", snackbar(wrongOtp))
        assertNull(nextStarted(wrongOtp))
    }
}
