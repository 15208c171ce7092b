/*
 * Lets a user recover a password by email or by mobile number. The radio group sets `isMobile` and
 * shows only the matching input. The first submit button asks the view model to send an OTP to the
 * entered value and slides in the OTP section. The second button sends a four-digit OTP together
 * with that same value for verification. A 200 response opens ChangePassword with the returned
 * user id, and any other result shows a snackbar. Each successful tap also sends a click event to
 * FirebaseTracker.
 */
package app.com.hola_fish.views.activities.customer

import android.content.Intent
import android.os.Bundle
import android.view.View
import android.view.animation.AnimationUtils
import android.widget.Toast
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import app.com.hola_fish.R
import app.com.hola_fish.Utils.SnackbarUtil
import app.com.hola_fish.views.rootView.BaseCompactActivity
import app.com.hola_fish.views.viewModel.AuthViewModel
import com.alvorio.dailyhoroscope.view.helper.FirebaseTracker
import kotlinx.android.synthetic.main.activity_forgot_password.*

class ForgotPasswordActivity : BaseCompactActivity() {

    // Built lazily, so the view model is first requested from a button tap, after the activity
    // exists.
    private val mAuthViewModel by lazy {
        ViewModelProviders.of(this).get(AuthViewModel::class.java)
    }
    val firebaseTracker: FirebaseTracker = FirebaseTracker()

    // Decides which field both submit buttons read. It stays false, meaning the email field, until
    // radioButton2 is checked.
    private var isMobile: Boolean = false

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_forgot_password)
        init()
        OnClickListener()
    }

    // The view is made visible before the slide-up animation starts, so the animation is seen.
    private fun visibleView(view: View) {
        val animation = AnimationUtils.loadAnimation(this, R.anim.smooth_slide_up)
        view.visibility = View.VISIBLE
        view.startAnimation(animation)
    }

    fun init() {
        // Both branches clear both fields, so a value typed in one mode is never submitted in the
        // other. Any other checked id leaves the state unchanged.
        radioGroup.setOnCheckedChangeListener { group, checkedId ->
            when (checkedId) {
                R.id.radioButton1 -> {
                    isMobile = false
                    etFEmail.setText("")
                    etFMobile.setText("")

                    etFEmail.visibility = View.VISIBLE
                    etFMobile.visibility = View.GONE
                }

                R.id.radioButton2 -> {
                    isMobile = true
                    etFEmail.setText("")
                    etFMobile.setText("")

                    etFMobile.visibility = View.VISIBLE
                    etFEmail.visibility = View.GONE
                }
            }
        }

    }

    override fun updateCurrentScreenName(): String = javaClass.name

    private fun showSnackBar(message: String) {
        SnackbarUtil.showWarningShortSnackbar(this, message)
    }

    private fun verifyOtp(otp: String, number: String) {
        rlSignupProgress.visibility = View.VISIBLE


        // Each call observes a new LiveData. The progress overlay is hidden on any emission. A
        // null or non-200 response shows the server message or a fixed fallback.
        mAuthViewModel.verifyOTP(otp, number).observe(this, Observer {
            rlSignupProgress.visibility = View.GONE
            if (it?.statusCode == 200) {
                val intent = Intent(this, ChangePassword::class.java)
                // The "USerID" extra key must match, spelling included, the key ChangePassword
                // reads.
                intent.putExtra("USerID", it.data._id)
                startActivity(intent)
            } else {
                showSnackBar(it?.message ?: "Something went wrong. Please try again")
            }
        })
    }

    private fun OnClickListener() {

        ivBack.setOnClickListener {
            finish()
        }

        btnSubmits.setOnClickListener {
            // Only an OTP of exactly four characters is sent. For example, "123" is ignored with
            // no message and "1234" is verified.
            if (otpView.getValue().length == 4) {
                // The identifier comes from whichever field `isMobile` selects, trimmed, so it
                // matches the value the OTP was requested for.
                verifyOtp(otpView.getValue(), (if (isMobile) etFMobile else etFEmail).text.toString().trim())
                var firebaseParamsLogin: Array<String> = arrayOf("forgot",
                    "scr_forgot_password",
                    "user verify otp")
                firebaseTracker.track(this,"",FirebaseTracker.HF_CLICK,firebaseParamsLogin)

            }
        }

        btnSubmit.setOnClickListener {

            // The field is checked after trimming, so an input of only spaces counts as empty and
            // shows a toast.
            if (isMobile) {
                if (etFMobile.text.toString().trim() != "") {

                    // The OTP section appears right away, without waiting for a response to this
                    // request.
                    mAuthViewModel.resendOTP(etFMobile.text.toString().trim())
                    visibleView(liForgotPassword)
                    var firebaseParamsLogin: Array<String> = arrayOf("forgot",
                        "scr_forgot_password",
                        "user forgot password using mobile")
                    firebaseTracker.track(this,"",FirebaseTracker.HF_CLICK,firebaseParamsLogin)

                } else {
                    Toast.makeText(
                        this,
                        getString(R.string.enter_mobile_number),
                        Toast.LENGTH_SHORT
                    ).show()
                }
            } else {
                if (etFEmail.text.toString().trim() != "") {

                    mAuthViewModel.resendOTP(etFEmail.text.toString().trim())
                    visibleView(liForgotPassword)
                    var firebaseParamsLogin: Array<String> = arrayOf("forgot",
                        "scr_forgot_password",
                        "user forgot password using email")
                    firebaseTracker.track(this,"",FirebaseTracker.HF_CLICK,firebaseParamsLogin)

                } else {
                    Toast.makeText(this, getString(R.string.enter_email), Toast.LENGTH_SHORT).show()
                }
            }

        }

    }

    override fun isMakeStatusBarTransparent(): Boolean = true
}
