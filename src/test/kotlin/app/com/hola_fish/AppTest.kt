package app.com.hola_fish

import android.app.Activity
import android.content.Intent
import android.os.Looper
import android.view.View
import android.widget.Button
import android.widget.EditText
import android.widget.RadioButton
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.com.hola_fish.Utils.AppContents
import app.com.hola_fish.Utils.AppPreferences
import app.com.hola_fish.views.activities.customer.LoginActivity
import com.fxn.pix.Pix
import com.google.firebase.FirebaseApp
import com.google.firebase.provider.FirebaseInitProvider
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import holafish.backend.Backend
import org.junit.AfterClass
import org.junit.Assert.assertEquals
import org.junit.Assert.fail
import org.junit.Before
import org.junit.BeforeClass
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import java.io.File
import java.net.HttpURLConnection
import java.net.URL
import java.util.Base64
import java.util.concurrent.ConcurrentHashMap
import java.util.logging.Handler
import java.util.logging.LogRecord
import java.util.logging.Logger

/** Base of the app's tests: the backend stand-in runs on this machine for each test class. */
@RunWith(HolaFishTestRunner::class)
abstract class AppTest {
    companion object {
        private var backend: Backend? = null
        private val log: Logger = Logger.getLogger("holafish.backend")
        /** The last one-time code the server logged for each mobile number or e-mail. */
        val otps = ConcurrentHashMap<String, String>()
        /**
         * Takes only log messages of exactly three space-separated words starting with "OTP",
         * stored as key then code. Any other message is ignored, and a later code for the same key
         * replaces the earlier one.
         */
        private val otpReader = object : Handler() {
            override fun publish(record: LogRecord) {
                val words = record.message.split(" ")
                if (words.size == 3 && words[0] == "OTP") otps[words[1]] = words[2]
            }
            override fun flush() {}
            override fun close() {}
        }

        @BeforeClass @JvmStatic
        fun startBackend() {
            // The same two ports are passed again in [offline], and [call] reaches port 5002, so a
            // restarted backend is found at the same place.
            backend = Backend.start(5002, 5003)
            log.addHandler(otpReader)
        }

        @AfterClass @JvmStatic
        fun stopBackend() {
            // Removed before the next class adds it again, so one logger never carries two
            // readers. The otps map itself is never cleared, which is why each test uses its own
            // mobile number.
            log.removeHandler(otpReader)
            // Null when startBackend did not get as far as starting one.
            backend?.stop()
        }
    }

    /** Starts what the platform starts before the app (Robolectric, the host here, leaves providers out). */
    @Before
    fun startFirebase() {
        // The instances left behind belong to the previous test's application. Clearing them lets
        // the provider initialise Firebase again against this test's application.
        FirebaseApp.clearInstancesForTest()
        Robolectric.setupContentProvider(FirebaseInitProvider::class.java, "app.com.hola_fish.firebaseinitprovider")
    }

    /** Runs [steps] with the backend stand-in stopped, as on a phone without network; a new one, with only its seed, starts after. */
    fun offline(steps: () -> Unit) {
        backend?.stop()
        // The restart is in finally so that a failing step still leaves a backend for later tests
        // and for stopBackend. Data created before [offline] is gone afterwards.
        try { steps() } finally { backend = Backend.start(5002, 5003) }
    }

    /** Runs the main looper until [done] holds (the app's network answers arrive on it). */
    fun waitUntil(what: String, done: () -> Boolean) {
        // A 15 s limit. The 20 ms pauses give the app's network threads time to post their answers
        // between idles.
        val end = System.currentTimeMillis() + 15000
        while (true) {
            // Runs only what is already posted to the main looper. Answers posted later are picked
            // up on the next turn.
            shadowOf(Looper.getMainLooper()).idle()
            if (done()) return
            if (System.currentTimeMillis() > end) fail("timed out waiting for $what")
            Thread.sleep(20)
        }
    }

    /** Calls the backend stand-in directly, as another device would. */
    fun call(path: String, body: JsonObject, token: String = ""): JsonObject {
        val c = URL("http://127.0.0.1:5002/api/v1/$path").openConnection() as HttpURLConnection
        c.requestMethod = "POST"
        c.doOutput = true
        c.setRequestProperty("Content-Type", "application/json")
        c.setRequestProperty("Authorization", token)
        c.outputStream.use { it.write(body.toString().toByteArray()) }
        // HttpURLConnection throws here on a status of 400 or more, so an HTTP refusal fails the
        // test rather than returning a body.
        return c.inputStream.reader().use { JsonParser.parseReader(it).asJsonObject }
    }

    /**
     * Numbers stay JSON numbers; everything else is sent as its toString text. For example,
     * "bidAmount" to 5 gives 5, while "bidCharge" to "100" gives "100".
     */
    fun json(vararg pairs: Pair<String, Any>) = JsonObject().apply {
        pairs.forEach { (k, v) -> if (v is Number) addProperty(k, v) else addProperty(k, v.toString()) }
    }

    /** Registers and verifies a customer on the backend; returns its login data (token, _id, ...). */
    fun newCustomer(mobile: String, email: String = "c$mobile@example.com", password: String = "secret1"): JsonObject {
        // The answer is not read. The code reaches [otps] through the server log, and the !! below
        // throws when none was logged for this number.
        call("user/register", json("countryCode" to "+91", "email" to email, "mobileNumber" to mobile, "name" to "Customer $mobile",
            "password" to password, "otherUserReferralCode" to "", "timezone" to "Asia/kolkata", "firebaseToken" to ""))
        return call("user/verifyotp", json("OTP" to otps[mobile]!!, "countryCode" to "+91", "mobileNumber" to mobile))
            .getAsJsonObject("data")
    }

    /** Stores a session in the app's preferences, as its login screens do. */
    fun signIn(user: JsonObject, flag: String = AppContents.Keys.CREATED_LOGIN_USER) {
        val prefs = AppPreferences.init(RuntimeEnvironment.getApplication())
        prefs.putString("token22", user["token"].asString)
        prefs.putString("user_id", user["_id"].asString)
        prefs.putString("username", user["name"].asString)
        prefs.putBoolean(flag, true)
    }

    /**
     * setup() runs create, start, postCreate, resume and visible, so work begun in onResume may
     * still be loading when this returns.
     */
    fun <T : Activity> open(cls: Class<T>, intent: android.content.Intent? = null): T =
        (if (intent == null) Robolectric.buildActivity(cls) else Robolectric.buildActivity(cls, intent)).setup().get()

    /**
     * Idles first so a snackbar just posted is shown. Returns null when no snackbar is on screen.
     */
    fun snackbar(activity: Activity): String? =
        shadowOf(Looper.getMainLooper()).idle().let { activity.findViewById<TextView>(com.google.android.material.R.id.snackbar_text)?.text?.toString() }

    /**
     * Takes the entry off Robolectric's list: a second call gives the next start, or null.
     */
    fun nextStarted(activity: Activity): String? = shadowOf(activity).nextStartedActivity?.component?.className

    /** Logs in on the login screen (customer for isFrom "1", vendor otherwise) with e-mail or phone. */
    fun login(isFrom: String, user: String, password: String, byPhone: Boolean = false): LoginActivity {
        val login = open(LoginActivity::class.java, Intent().putExtra("isFrom", isFrom))
        if (byPhone) login.findViewById<RadioButton>(R.id.rbNumber).performClick()
        login.findViewById<EditText>(if (byPhone) R.id.etLMobile else R.id.etLEmail).setText(user)
        login.findViewById<EditText>(R.id.etLPassword).setText(password)
        login.findViewById<Button>(R.id.btnLogin).performClick()
        return login
    }

    /** The row of [list] whose [label] reads [name], once the list is laid out as on a phone screen. */
    fun shownRow(activity: Activity, list: Int, name: String, label: Int = R.id.tvItemName): View? {
        val rv = activity.findViewById<RecyclerView>(list)
        // Under Robolectric, views have no size until measured, and RecyclerView creates no rows
        // without one. The 20000 px height lays out every row of a short list at once.
        rv.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(20000, View.MeasureSpec.EXACTLY))
        rv.layout(0, 0, 1080, 20000)
        // Null when no laid-out row's label matches.
        return (0 until rv.childCount).map { rv.getChildAt(it) }.firstOrNull { it.findViewById<TextView>(label).text == name }
    }

    /** Taps [picker] and answers as the Pix picker does when the user leaves it without a photo. */
    fun cancelPhoto(activity: Activity, picker: Int) {
        activity.findViewById<View>(picker).performClick()
        // Throws when the tap started nothing for a result.
        shadowOf(activity).receiveResult(shadowOf(activity).nextStartedActivityForResult.intent, Activity.RESULT_CANCELED, null)
    }

    /** Taps [picker] and answers the Pix picker as the picker would, with a small image in the app's cache. */
    fun pickPhoto(activity: Activity, picker: Int, name: String) {
        activity.findViewById<View>(picker).performClick()
        val request = shadowOf(activity).nextStartedActivityForResult
        // The picker must be asked with request code 1111; the answer below is delivered to that
        // request.
        assertEquals(1111, request.requestCode)
        val png = "iVBORw0KGgoAAAANSUhEUgAAAAEAAAABCAYAAAAfFcSJAAAADUlEQVR42mNk+M9QDwADhgGAWjR9awAAAABJRU5ErkJggg=="
        // Written under the cache directory as [name], replacing any file of that name.
        val file = File(activity.cacheDir, name).apply { writeBytes(Base64.getDecoder().decode(png)) }
        shadowOf(activity).receiveResult(request.intent, Activity.RESULT_OK,
            Intent().putStringArrayListExtra(Pix.IMAGE_RESULTS, arrayListOf(file.path)))
    }
}
