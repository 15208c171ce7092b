/*
 * Checks the referral screen against the backend. A customer creates a referral code through the
 * API, and a second account registers with that code; the screen must then show the code and
 * earnings of 50. The test then checks that sharing sends an ACTION_SEND intent with the formatted
 * share text, that tapping the code copies it and shows a toast, and that the terms link opens a
 * screen whose back button finishes it.
 */
package app.com.hola_fish

import android.content.ClipboardManager
import android.content.Context
import android.content.Intent
import android.view.View
import android.widget.TextView
import app.com.hola_fish.views.TCActivity
import app.com.hola_fish.views.activities.ReferActivity
import com.google.gson.JsonObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast

class ReferTest : AppTest() {
    @Test
    fun referShowsCodeAndEarningsSharesCopiesAndOpensTheTerms() {
        val user = newCustomer("9600000001")
        signIn(user)
        val code = call("user/create/referralCode", JsonObject(), user["token"].asString)["data"].asJsonObject["referralCode"].asString
        // The friend registers with otherUserReferralCode set to the new code before the screen is
        // opened, so the screen's earnings figure is read after that sign-up.
        call("user/register", json("countryCode" to "+91", "email" to "f9600000002@example.com", "mobileNumber" to "9600000002", "name" to "Friend",
            "password" to "secret1", "otherUserReferralCode" to code, "timezone" to "Asia/kolkata", "firebaseToken" to ""))
        val refer = open(ReferActivity::class.java)
        waitUntil("the referral code") { refer.findViewById<TextView>(R.id.txtrefercode).text.toString() == code }
        assertEquals("50", refer.findViewById<TextView>(R.id.earning_txt).text.toString())
        refer.findViewById<View>(R.id.btnrefernow).performClick()
        // The started activity is a chooser, so the real send intent is read from its EXTRA_INTENT
        // extra.
        val share = shadowOf(refer).nextStartedActivity.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!
        assertEquals(Intent.ACTION_SEND, share.action)
        assertEquals(refer.getString(R.string.refer_share, code), share.getStringExtra(Intent.EXTRA_TEXT))
        refer.findViewById<View>(R.id.txttaptocopy).performClick()
        val clipboard = refer.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
        assertEquals(code, clipboard.primaryClip!!.getItemAt(0).text.toString())
        assertEquals("Referral code copied", ShadowToast.getTextOfLatestToast())
        refer.findViewById<View>(R.id.referral_terms).performClick()
        val next = shadowOf(refer).nextStartedActivity
        assertEquals(TCActivity::class.java.name, next.component!!.className)
        // Building the terms screen from the captured intent lets the test press its back button
        // and see it finish.
        val terms = open(TCActivity::class.java, next)
        terms.findViewById<View>(R.id.ivBack).performClick()
        assertTrue(terms.isFinishing)
    }
}
