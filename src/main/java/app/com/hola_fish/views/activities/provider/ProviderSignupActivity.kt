/*
 * Collects a provider's name, email, password, mobile number and address, checks them, and submits
 * them with the device's Firebase Cloud Messaging token through AuthViewModel. onCreate starts the
 * token request and wires the click handlers. onClick validates the input and hands it to
 * signupApi, which shows a progress overlay and observes the result. A 200 status stores a
 * preference flag and opens VendorMainActivity; any other result shows its message in a snackbar.
 * mFcmToken is written by the token callback and read by signupApi, so a sign-up sent before the
 * callback runs uses the initial value.
 */
package app.com.hola_fish.views.activities.provider

import android.content.Intent
import android.os.Bundle
import android.util.Log
import android.util.Patterns
import android.view.View
import android.view.animation.AnimationUtils
import android.widget.Button
import android.widget.EditText
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders

import app.com.hola_fish.R
import app.com.hola_fish.Utils.AppContents
import app.com.hola_fish.Utils.AppPreferences
import app.com.hola_fish.Utils.SnackbarUtil
import app.com.hola_fish.views.rootView.BaseCompactActivity
import app.com.hola_fish.views.viewModel.AuthViewModel

import com.google.android.gms.tasks.OnCompleteListener
import com.google.firebase.messaging.FirebaseMessaging

class ProviderSignupActivity : BaseCompactActivity(), View.OnClickListener {


    /**
     * Checks stop at the first failing field, so only one message shows at a time. Values are
     * trimmed both for checking and for sending, so input that is only spaces counts as missing.
     * For example, "  Ana " passes and is sent as "Ana".
     */
    override fun onClick(view: View?) {
        when (view?.id) {
            R.id.btnSignUp -> {
                val etVName = findViewById<EditText>(R.id.etVName).text.toString()
                if(etVName.trim() == "") {
                    showSnackBar(getString(R.string.enter_name))
                    return
                }
                val etVEmail = findViewById<EditText>(R.id.etVEmail).text.toString()
                if(etVEmail.trim() == "") {
                    showSnackBar(getString(R.string.enter_email))
                    return
                }
                // The format check comes after the blank check, so empty input gets the "enter
                // email" message rather than the "invalid email" one.
                if(!Patterns.EMAIL_ADDRESS.matcher(etVEmail.trim()).matches()) {
                    showSnackBar(getString(R.string.enter_valid_email))
                    return
                }

                val etVPassword = findViewById<EditText>(R.id.etVPassword).text.toString()
                if(etVPassword.trim() == "") {
                    showSnackBar(getString(R.string.enter_password))
                    return
                }

                val etVMobile = findViewById<EditText>(R.id.etVMobile).text.toString()
                if(etVMobile.trim() == "") {
                    showSnackBar(getString(R.string.enter_mobile_number))
                    return
                }

                val etAddress = findViewById<EditText>(R.id.etAddress).text.toString()
                if(etAddress.trim() == "") {
                    showSnackBar(getString(R.string.enter_address))
                    return
                }

                signupApi(
                    etVName.trim(),
                    etVEmail.trim(),
                    etVPassword.trim(),
                    etVMobile.trim(),
                    etAddress.trim()
                )
            }

            // Closing this screen returns to whichever activity launched it.
            R.id.tvLogin -> finish()

        }
    }

    override fun isMakeStatusBarTransparent(): Boolean {
        return true
    }

    /**
     * Created on first use in signupApi and scoped to this activity through ViewModelProviders.
     */
    private val mAuthViewModel: AuthViewModel by lazy {
        ViewModelProviders.of(this).get(AuthViewModel::class.java)
    }

    private fun visibleView(view: View) {
        val animSlideUp = AnimationUtils.loadAnimation(this, R.anim.smooth_slide_up)
        view.visibility = View.VISIBLE
        view.startAnimation(animSlideUp)
    }

    override fun updateCurrentScreenName(): String {
        return javaClass.name
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_signup_vendor)



        //FCM TOKEN
        FirebaseMessaging.getInstance().token.addOnCompleteListener(OnCompleteListener { task ->
            if (!task.isSuccessful) {
                Log.w("TAG", "Fetching FCM registration token failed", task.exception)
                return@OnCompleteListener
            }

            // Get new FCM registration token
            val token = task.result

            // This callback may run after the user has already tapped sign-up, and that request
            // keeps the value read at the time.
            mFcmToken = token!!
            Log.e("TAG", "initView firebase: $mFcmToken")
        })

        findViewById<Button>(R.id.btnSignUp).setOnClickListener(this)
        findViewById<Button>(R.id.btnSubmit).setOnClickListener(this)
        findViewById<TextView>(R.id.tvLogin).setOnClickListener(this)

    }

    /**
     * Written only by the token callback in onCreate and read only by signupApi.
     */
    var mFcmToken = ""
    private fun signupApi(fullName:String, emailId:String, password:String, mobile:String, address:String){
        // The overlay stays visible until the observer below runs or showSnackBar hides it.
        findViewById<RelativeLayout>(R.id.rlSignupProgress).visibility = View.VISIBLE

        mAuthViewModel.signupProvider(fullName, emailId, password, mobile,address, mFcmToken).observe(this, Observer {
            findViewById<RelativeLayout>(R.id.rlSignupProgress).visibility = View.GONE
            // Only status 200 counts as success. The flag is stored before navigating, and finish
            // removes the sign-up screen from the back stack.
            if(it!!.statusCode == 200){
                AppPreferences.init(this).putBoolean(AppContents.Keys.CREATED_LOGIN_PROVIDER,true)
                val intent = Intent(this, VendorMainActivity::class.java)
                startActivity(intent)
                finish()
            }else{
                showSnackBar(it.message)

            }
        })
    }
    private fun showSnackBar(message:String?) {
        // The overlay is hidden here so that both failed checks and failed responses leave the
        // form usable.
        findViewById<RelativeLayout>(R.id.rlSignupProgress).visibility = View.GONE
        SnackbarUtil.showWarningShortSnackbar(this,message)
    }
}
