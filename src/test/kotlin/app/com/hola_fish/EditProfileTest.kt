package app.com.hola_fish

import android.app.Activity
import android.content.DialogInterface
import android.graphics.ImageDecoder
import android.net.Uri
import android.view.View
import android.widget.EditText
import androidx.appcompat.app.AlertDialog
import app.com.hola_fish.Utils.AppContents
import app.com.hola_fish.Utils.AppPreferences
import app.com.hola_fish.views.activities.customer.EditProfileActivity
import app.com.hola_fish.views.activities.customer.LoginActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.Implementation
import org.robolectric.annotation.Implements
import org.robolectric.annotation.RealObject
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import org.robolectric.util.ReflectionHelpers
import org.robolectric.util.ReflectionHelpers.ClassParameter.from
import java.io.FileInputStream
import java.io.InputStream

/** Robolectric's legacy ImageDecoder cannot decode SDK 35's file descriptors (ImageView.setImageURI); this opens the file as a stream. */
@Implements(className = "android.graphics.ImageDecoder\$ContentResolverSource", isInAndroidSdk = false)
class FileImageSourceShadow {
    /**
     * The ImageDecoder.Source this shadow replaces. Its private mUri field holds the Uri whose
     * path is opened below.
     */
    @RealObject lateinit var source: ImageDecoder.Source

    /**
     * Reads the source's mUri by reflection and opens its path as a FileInputStream. It passes
     * that stream to ImageDecoder's hidden static createFromStream with a literal true, the
     * caller's preferAnimation and the original source. The Uri therefore has to name a readable
     * file path.
     */
    @Implementation
    fun createImageDecoder(preferAnimation: Boolean): ImageDecoder = ReflectionHelpers.callStaticMethod(ImageDecoder::class.java, "createFromStream",
        from(InputStream::class.java, FileInputStream(ReflectionHelpers.getField<Uri>(source, "mUri").path)), from(Boolean::class.java, true),
        from(Boolean::class.java, preferAnimation), from(ImageDecoder.Source::class.java, source))
}

@Config(shadows = [FileImageSourceShadow::class])
class EditProfileTest : AppTest() {
    /**
     * The name field turning non-empty is taken as the sign that the profile request has answered.
     * Tests then edit fields with the loaded values already in place.
     */
    private fun openLoaded(): EditProfileActivity {
        val edit = open(EditProfileActivity::class.java)
        waitUntil("the profile") { edit.findViewById<EditText>(R.id.etName).text.isNotEmpty() }
        return edit
    }

    /**
     * Types both fields and clicks save without waiting. Callers poll for the outcome themselves,
     * because validation toasts appear at once but a server save finishes later.
     */
    private fun save(edit: Activity, name: String, mobile: String) {
        edit.findViewById<EditText>(R.id.etName).setText(name)
        edit.findViewById<EditText>(R.id.etMobile).setText(mobile)
        edit.findViewById<View>(R.id.btnSave).performClick()
    }

    @Test
    fun customerSavesProfileChangesPhotoAndDeletesAccount() {
        // Runs one account through a rename with a new mobile, then a photo upload, then deletion.
        // Each step checks local preferences and the server's user/detail reply under the same
        // token.
        val customer = newCustomer("9100000171")
        signIn(customer)
        val prefs = AppPreferences.init(RuntimeEnvironment.getApplication())
        val edit = openLoaded()
        save(edit, "Renamed Customer", "9100000172")
        // The screen finishing is the sign that the save succeeded. Only then are the stored
        // username and the server's mobileNumber compared.
        waitUntil("saved") { edit.isFinishing }
        assertEquals("Renamed Customer", prefs.getString("username"))
        val token = customer["token"].asString
        assertEquals("9100000172", call("user/detail", json(), token)["data"].asJsonObject["mobileNumber"].asString)

        // A fresh screen is opened for the photo, so it loads the saved profile again.
        val again = openLoaded()
        pickPhoto(again, R.id.cvImage, "me.png")
        // profile_image becomes the server's uploads URL only after the upload completes. The next
        // line checks that the server holds the same URL.
        waitUntil("photo uploaded") { prefs.getString("profile_image").startsWith("http://127.0.0.1:5002/uploads/") }
        assertEquals(prefs.getString("profile_image"), call("user/detail", json(), token)["data"].asJsonObject["profileImage"].asString)

        // Deletion goes through a confirmation AlertDialog, and its positive button sends the
        // request.
        again.findViewById<View>(R.id.btnDelAcc).performClick()
        (ShadowDialog.getLatestDialog() as AlertDialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        waitUntil("login screen") { nextStarted(again) == LoginActivity::class.java.name }
        assertFalse(prefs.getBoolean(AppContents.Keys.CREATED_LOGIN_USER))
        // After deletion the login flag is cleared and the old token is refused with status 401.
        assertEquals(401, call("user/detail", json(), token)["statusCode"].asInt)
    }

    @Test
    fun anAccountDeletionTheServerRefusesKeepsTheSession() {
        // Signs in with a token the server refuses, so both the profile load and the deletion
        // fail.
        signIn(json("token" to "expired", "_id" to "6b1c74e8000000000000ffff", "name" to "Old Session"))
        val edit = open(EditProfileActivity::class.java)
        val loader = edit.findViewById<View>(R.id.clLoaderEditProfile)
        // Deletion is tried only after the loader hides for the profile request. That way the
        // second loader wait sees the deletion's answer and not the load's.
        waitUntil("the profile's answer") { loader.visibility == View.GONE }
        edit.findViewById<View>(R.id.btnDelAcc).performClick()
        (ShadowDialog.getLatestDialog() as AlertDialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        waitUntil("the server's refusal") { loader.visibility == View.GONE }
        // A refused deletion shows the server's message, keeps the login flag set and starts no
        // screen.
        assertEquals("Please log in again", snackbar(edit))
        assertTrue(AppPreferences.init(edit).getBoolean(AppContents.Keys.CREATED_LOGIN_USER))
        assertNull(nextStarted(edit))
    }

    @Test
    fun emptyFieldsAndATakenMobileAreRefused() {
        // Another account already owns this mobile number, so the last save below must be refused
        // by the server.
        newCustomer("9100000173")
        signIn(newCustomer("9100000174"))
        val edit = openLoaded()
        // A blank name is refused like an empty one. These first two checks show a toast at once,
        // with no wait.
        save(edit, " ", "9100000175")
        assertEquals(edit.getString(R.string.enter_name), ShadowToast.getTextOfLatestToast())
        save(edit, "Someone", "")
        assertEquals(edit.getString(R.string.enter_mobile_number), ShadowToast.getTextOfLatestToast())
        save(edit, "Someone", "9100000173")
        // The loader hiding marks the server's answer. The screen must stay open, showing the
        // server's message.
        waitUntil("the server's answer") { edit.findViewById<View>(R.id.clLoaderEditProfile).visibility == View.GONE }
        assertEquals("This mobile number is already registered", snackbar(edit))
        assertFalse(edit.isFinishing)
    }
}
