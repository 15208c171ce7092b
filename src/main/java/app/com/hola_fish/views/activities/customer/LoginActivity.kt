/*
 * Handles sign-in for two account kinds, chosen by the "isFrom" intent extra: "1" sends email or
 * phone plus password to AuthViewModel.loginuser and opens MainActivity, while any other value
 * uses loginProvider and opens VendorMainActivity. The radio group decides which identifier field
 * is visible, and that visibility later picks which field the login button validates. A Google
 * path signs out of the cached Google account, launches the picker, and trades the returned ID
 * token for a Firebase credential. It then opens a phone-number dialog whose button is handled by
 * PhoneNumberDialogClickListener. The FCM token is fetched in the background and sent with the
 * password logins.
 */
package app.com.hola_fish.views.activities.customer

import android.app.Dialog
import android.content.Intent
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.util.Log
import android.util.Patterns
import android.view.View
import android.widget.Button
import android.widget.EditText

import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders

import app.com.hola_fish.R
import app.com.hola_fish.Utils.AppContents
import app.com.hola_fish.Utils.AppPreferences
import app.com.hola_fish.Utils.SnackbarUtil
import app.com.hola_fish.views.activities.provider.ProviderSignupActivity
import app.com.hola_fish.views.activities.provider.VendorMainActivity
import app.com.hola_fish.views.rootView.BaseCompactActivity
import app.com.hola_fish.views.viewModel.AuthViewModel

import com.alvorio.dailyhoroscope.view.helper.FirebaseTracker
import com.google.android.gms.auth.api.signin.GoogleSignIn
import com.google.android.gms.auth.api.signin.GoogleSignInAccount
import com.google.android.gms.auth.api.signin.GoogleSignInClient
import com.google.android.gms.auth.api.signin.GoogleSignInOptions
import com.google.android.gms.common.api.ApiException
import com.google.android.gms.tasks.Task
import com.google.firebase.FirebaseApp
import com.google.firebase.auth.FirebaseAuth
import com.google.firebase.auth.GoogleAuthProvider
import com.google.firebase.messaging.FirebaseMessaging

import kotlinx.android.synthetic.main.activity_login.*

class LoginActivity : BaseCompactActivity(), View.OnClickListener {

    // Assigned in onCreate before init() attaches any click listener, so onClick can use it
    // without a check.
    lateinit var mGoogleSignInClient: GoogleSignInClient

    // Built on first access and scoped to this activity, so every login call goes through the same
    // view model instance.
    internal val mAuthViewModel: AuthViewModel by lazy {
        ViewModelProviders.of(this).get(AuthViewModel::class.java)
    }

    // Holds "" until the FCM token listener in onCreate stores the token; a login sends whatever
    // value this holds at click time.
    private var mFcmToken: String = ""

    val firebaseTracker =  FirebaseTracker()

//GOOGLE LOGIN CODE
    private lateinit var firebaseAuth: FirebaseAuth
    // Request code passed to startActivityForResult; onActivityResult only handles a result
    // carrying this same value.
    val Req_Code: Int = 123

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_login)

        // The token arrives asynchronously; on failure it is only logged and mFcmToken keeps its
        // current value.
        FirebaseMessaging.getInstance().token.addOnCompleteListener {
            if (!it.isSuccessful) {
                Log.w("TAG", "Fetching FCM registration token failed", it.exception)
                return@addOnCompleteListener
            }

            // Get new FCM registration token
            mFcmToken = it.result
            Log.e("TAG", "initView firebase: $mFcmToken")
        }

        FirebaseApp.initializeApp(this)
        val gso =
            GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN).requestIdToken(getString(R.string.google_auth_client_id)).requestEmail()
                .build()
        mGoogleSignInClient = GoogleSignIn.getClient(this, gso)
        firebaseAuth = FirebaseAuth.getInstance()

        // Must run after setContentView, because init() reaches the views through the synthetic
        // layout properties.
        init()
    }

    fun init() {

        // Only one of the two identifier fields is visible at a time; onClick tests etLEmail's
        // visibility to decide which input to validate and submit.
        radioGroup.setOnCheckedChangeListener { _, checkedId ->
            when(checkedId){
                R.id.rbEmail -> {
                    etLEmail.visibility = View.VISIBLE
                    etLMobile.visibility = View.GONE
                }
                R.id.rbNumber -> {
                    etLMobile.visibility = View.VISIBLE
                    etLEmail.visibility = View.GONE

                }
            }
        }

        tvForgotPassword.setOnClickListener(this)

        btnLogin.setOnClickListener(this)

        tvSignUp.setOnClickListener(this)


        googleLogin.setOnClickListener(this)

    }

    override fun updateCurrentScreenName(): String {
        // Reports the fully qualified class name, for example
        // app.com.hola_fish.views.activities.customer.LoginActivity, as this screen's name.
        return this::class.java.name!!
    }

    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.btnLogin -> {

                // "1" selects the customer login through loginUserApi; any other value, including
                // a missing extra, falls to the provider branch, which uses loginApi.
                if(intent.getStringExtra("isFrom") == "1") {

                    if (etLEmail.visibility == View.VISIBLE) {

                        // Checks run in order, and only the first failing one shows a message:
                        // empty email, then the EMAIL_ADDRESS pattern, then empty password. Inputs
                        // are trimmed at both ends before each check and before sending.
                        if (etLEmail.text.toString().trim() == "") {
                            showSnackBar(getString(R.string.enter_email))
                        } else if (!Patterns.EMAIL_ADDRESS.matcher(etLEmail.text.toString().trim()).matches()) {
                            showSnackBar(getString(R.string.enter_valid_email))
                        } else if (etLPassword.text.toString().trim() == "") {
                            showSnackBar(getString(R.string.enter_password))
                        } else {
                            loginUserApi(etLEmail.text.toString().trim(), etLPassword.text.toString().trim())

                            firebaseTracker.track(this,
                                "",
                                FirebaseTracker.HF_CLICK,
                               arrayOf("login","scr_login_activity", "user login using email")
                            )
                        }
                    } else {

                        if (etLMobile.text.toString().trim() == "") {
                            showSnackBar(getString(R.string.enter_mobile_number))
                        } else if (etLMobile.text.toString().trim().length != 10) {
                            showSnackBar(getString(R.string.enter_valid_number))
                        } else if (etLPassword.text.toString().trim() == "") {
                            showSnackBar(getString(R.string.enter_password))
                        } else {

                            loginUserApi(etLMobile.text.toString().trim(), etLPassword.text.toString().trim())

                            firebaseTracker.track(this,
                                "",
                                FirebaseTracker.HF_CLICK,
                                arrayOf("login","scr_login_activity", "user login using phone")
                            )

                        }
                    }

                }else {

                    if (etLEmail.visibility == View.VISIBLE) {

                        if (etLEmail.text.toString().trim() == "") {
                            showSnackBar(getString(R.string.enter_email))
                        } else if (!Patterns.EMAIL_ADDRESS.matcher(etLEmail.text.toString().trim()).matches()) {
                            showSnackBar(getString(R.string.enter_valid_email))
                        } else if (etLPassword.text.toString().trim() == "") {
                            showSnackBar(getString(R.string.enter_password))
                        } else {
                            loginApi(etLEmail.text.toString().trim(), etLPassword.text.toString().trim())

                            firebaseTracker.track(this,
                                "",
                                FirebaseTracker.HF_CLICK,
                                arrayOf("login","scr_login_activity", "user login using email")
                            )

                        }
                    } else {

                        if (etLMobile.text.toString().trim() == "") {
                            showSnackBar(getString(R.string.enter_mobile_number))
                        } else if (etLMobile.text.toString().trim().length != 10) {
                            showSnackBar(getString(R.string.enter_valid_number))
                        } else if (etLPassword.text.toString().trim() == "") {
                            showSnackBar(getString(R.string.enter_password))
                        } else {

                            loginApi(etLMobile.text.toString().trim(), etLPassword.text.toString().trim())


                            firebaseTracker.track(this,
                                "",
                                FirebaseTracker.HF_CLICK,
                                arrayOf("login","scr_login_activity", "user login using phone")
                            )

                        }
                    }

                }
            }
            R.id.googleLogin -> {
                // Signing out first clears the cached Google account, so the sign-in intent offers
                // the account chooser instead of silently reusing the last account.
                mGoogleSignInClient.signOut().addOnCompleteListener(SignOutCompleteListener)
                val signInIntent: Intent = mGoogleSignInClient.getSignInIntent()
                startActivityForResult(signInIntent, Req_Code)
            }
            R.id.tvForgotPassword -> {
                startActivity(Intent(this, ForgotPasswordActivity::class.java))

                firebaseTracker.track(this,
                    "",
                    FirebaseTracker.HF_CLICK,
                    arrayOf("login","scr_login_activity", "user click forgot acivity")
                )
            }
            R.id.tvSignUp -> {

                // The customer sign-up only finishes this screen. The provider sign-up calls
                // finishAffinity, which also closes the activities beneath it in the task, so Back
                // does not return to them.
                if(intent.getStringExtra("isFrom") == "1") {
                    startActivity(Intent(this, SignupActivity::class.java))
                    finish()
                }else{
                    startActivity(Intent(this, ProviderSignupActivity::class.java))
                    finishAffinity()
                }

            }
        }
    }

    // Shows the progress overlay, then observes the LiveData returned by loginProvider until the
    // response arrives. On status 200 it records the provider login flag in AppPreferences and
    // opens VendorMainActivity. finishAffinity clears the task so Back cannot return to login. Any
    // other status, or a null response, shows the server message or a fallback text.
    private fun loginApi(loginData: String, password: String) {
        rlProgress.visibility = View.VISIBLE
        mAuthViewModel.loginProvider(loginData, password,
            mFcmToken
        )
            .observe(this, Observer {

                rlProgress.visibility = View.GONE

                if (it?.statusCode == 200) {


                    AppPreferences.init(this@LoginActivity)
                        .putBoolean(AppContents.Keys.CREATED_LOGIN_PROVIDER, true)

                    startActivity(Intent(this@LoginActivity, VendorMainActivity::class.java))
                    finishAffinity()
                } else {
                    showSnackBar(it?.message ?: "Something went wrong. Please try again")
                }
            })
    }

    // Same flow as loginApi, but it calls loginuser, sets CREATED_LOGIN_USER and opens the
    // customer MainActivity.
    private fun loginUserApi(loginData: String, password: String) {
        rlProgress.visibility = View.VISIBLE
        mAuthViewModel.loginuser(loginData, password,
            mFcmToken
        )
            .observe(this, Observer {

                rlProgress.visibility = View.GONE

                if (it?.statusCode == 200) {

                    AppPreferences.init(this@LoginActivity)
                        .putBoolean(AppContents.Keys.CREATED_LOGIN_USER, true)

                    startActivity(Intent(this@LoginActivity,MainActivity::class.java))
                    finishAffinity()

                } else {
                    showSnackBar(it?.message ?: "Something went wrong. Please try again")
                }
            })
    }

    // Hides the progress overlay before showing the warning, so each error path, including the
    // Google failures, leaves the screen usable again.
    internal fun showSnackBar(message: String?) {
        rlProgress.visibility = View.GONE
        SnackbarUtil.showWarningShortSnackbar(this, message)
    }
//GOOGLE LOGIN CODE

    override fun onStart() {
        super.onStart()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)

        // Only the Google sign-in result is handled here; other request codes are passed to
        // super.onActivityResult and nothing else.
        if (requestCode == Req_Code) {
            val task: Task<GoogleSignInAccount> =
                GoogleSignIn.getSignedInAccountFromIntent(data)
            handleResult(task)

        }

    }

    private fun handleResult(completedTask: Task<GoogleSignInAccount>) {

        try {

            // getResult throws ApiException when the sign-in failed or was cancelled, which sends
            // control to the catch block. A null account is ignored and shows no message.
            val account: GoogleSignInAccount? = completedTask.getResult(ApiException::class.java)

            if (account != null) {

                UpdateUI(account)
            }


        } catch (e: ApiException) {
            e.printStackTrace()
            showSnackBar("Something went wrong. Please try again")

        }

    }


    private fun UpdateUI(account: GoogleSignInAccount) {
        // Builds a Firebase credential from the Google ID token, which was requested through
        // requestIdToken in onCreate. No access token is passed. The phone dialog opens only after
        // the Firebase sign-in succeeds.
        val credential = GoogleAuthProvider.getCredential(account.idToken, null)
        firebaseAuth.signInWithCredential(credential).addOnCompleteListener { task ->
            if (task.isSuccessful) {

                showPhoneNumberDialog(account)

            } else showSnackBar("Something went wrong. Please try again")

        }
    }

    private fun showPhoneNumberDialog(account: GoogleSignInAccount) {
        val dialog = Dialog(this@LoginActivity)
        // The transparent window background lets the dialog layout's own background show without
        // the default dialog frame.
        dialog.window!!.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        dialog.setContentView(R.layout.dialog_phonenumber)
        val btnLogin: Button? = dialog.findViewById<Button>(R.id.btnLogin)
        val phoneNumber = dialog.findViewById<EditText>(R.id.phoneNumber)
        val referNumber = dialog.findViewById<EditText>(R.id.referNumber)


        // Removing the transformation method shows the button label exactly as written, without a
        // theme's all-caps transform.
        btnLogin?.transformationMethod = null

        // The listener receives the dialog, both input fields and the Google account, so it can
        // read the entered numbers and close the dialog itself.
        btnLogin?.setOnClickListener(PhoneNumberDialogClickListener(this@LoginActivity,phoneNumber, dialog, account,referNumber))
        dialog.show()
    }


    // Returns whether the whole string matches Android's general PHONE pattern, which is looser
    // than the 10-character check in onClick.
    internal fun isValidMobile(phone: String?): Boolean {
        return Patterns.PHONE.matcher(phone).matches()
    }

    override fun isMakeStatusBarTransparent() = true
}
