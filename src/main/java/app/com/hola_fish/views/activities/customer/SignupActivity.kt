/*
 * Customer sign-up screen that checks a registration form, sends it with the device's FCM token
 * through AuthViewModel, then slides in an OTP panel so the mobile number can be confirmed. A
 * successful OTP check stores a created-login flag and opens MainActivity as a fresh task. A
 * Google sign-in path sends the chooser result back through onActivityResult, and handleResult and
 * UpdateUI turn it into a Firebase credential. onCreate must run first, because it builds the
 * Google client, fetches the FCM token and wires every click to onClick, which dispatches by view
 * id.
 */
package app.com.hola_fish.views.activities.customer

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.util.Log
import android.util.Patterns
import android.view.View
import android.view.animation.AnimationUtils

import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders

import app.com.hola_fish.R
import app.com.hola_fish.Utils.AppContents
import app.com.hola_fish.Utils.AppPreferences
import app.com.hola_fish.Utils.SnackbarUtil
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

import kotlinx.android.synthetic.main.activity_signup.*

class SignupActivity : BaseCompactActivity(),View.OnClickListener {
    lateinit var mGoogleSignInClient: GoogleSignInClient
    // Matched in onActivityResult so that only the Google chooser's result reaches handleResult.
    val Req_Code = 123
    // Created lazily on first use and scoped to this activity, so sign-up, OTP verification and
    // resend all share one view model.
    private val mAuthViewModel: AuthViewModel by lazy { ViewModelProviders.of(this).get(AuthViewModel::class.java) }
    val firebaseTracker=FirebaseTracker()
    /**
     * For google authentication
     */
    private lateinit var firebaseAuth: FirebaseAuth
    // Starts empty and is filled later by the asynchronous token listener in onCreate, so a
    // sign-up tapped before the token arrives sends an empty string.
    private var mFcmToken: String = ""
    override fun updateCurrentScreenName(): String {
        return this.javaClass.name
    }
    override fun isMakeStatusBarTransparent(): Boolean {
        return true
    }
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_signup)

        // The token request finishes asynchronously, and on failure mFcmToken keeps its empty
        // default.
        FirebaseMessaging.getInstance().token.addOnCompleteListener{ task ->
            if (!task.isSuccessful) {
                Log.w("TAG", "Fetching FCM registration token failed", task.exception)
                return@addOnCompleteListener
            }
            mFcmToken= task.result!!
            Log.e("TAG", "initView firebase: token received")
        }
        FirebaseApp.initializeApp(this)
        // The ID token is requested because UpdateUI hands account.idToken to GoogleAuthProvider.
        val gos= GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN).requestIdToken(getString(R.string.google_auth_client_id)).requestEmail().build()
        mGoogleSignInClient = GoogleSignIn.getClient(this,gos)
        firebaseAuth = FirebaseAuth.getInstance()
        btnSignUp.setOnClickListener(this)
        btnSubmit.setOnClickListener(this)
        tvLogin.setOnClickListener(this)
        tvResend.setOnClickListener(this)
        btnterms.setOnClickListener(this)
        googleSignin.setOnClickListener(this)
    }

    override fun onClick(view: View?) {
        when(view?.id){
            R.id.btnSignUp->{
                // Checks run in the order name, email, email format, password, mobile, terms, and
                // the first failure shows one snackbar and returns; for example, a filled name
                // with the email "a@b" stops at the format check.
                val mName=etName.text.toString().trim();
                if(mName==""){
                    showSnackBar(getString(R.string.enter_name))
                    return
                }
                val mEmail=etEmail.text.toString().trim();
                if(mEmail==""){
                    showSnackBar(getString(R.string.enter_email))
                    return
                }
                if(!Patterns.EMAIL_ADDRESS.matcher(etEmail.text.toString().trim()).matches()){
                    showSnackBar(getString(R.string.enter_valid_email))
                    return

                }
                val mPassword=etPassword.text.toString().trim();
                if(mPassword==""){
                    showSnackBar(getString(R.string.enter_password))
                    return
                }
                val mMobile=etMobile.text.toString().trim();
                if(mMobile==""){
                    showSnackBar(getString(R.string.enter_mobile_number))
                    return
                }
                if(!cbTerms.isChecked){
                    showSnackBar( getString(R.string.accept_terms))
                    return
                }
                // The referral code is not validated and may be empty, and the tracking event
                // below fires as soon as the request is sent, not when it succeeds.
                signupApi(etName.text.toString().trim(),etEmail.text.toString().trim()
                    ,etPassword.text.toString().trim(),etMobile.text.toString().trim(),
                etrefer.text.toString().trim())
                val eventArray1 = arrayOf("signup", "scr_signup_activity" , "user signup")
                firebaseTracker.track(this,"", FirebaseTracker.HF_CLICK,eventArray1)
            }
            R.id.btnSubmit->{
                // Only an OTP of exactly four characters is submitted; any other length is
                // silently ignored. It is checked against the mobile field's current text, not the
                // number used at sign-up.
                if(otpView.value.length==4){
                    verifyOtp(otpView.value,etMobile.text.toString().trim())
                    val eventArray1 = arrayOf("signup", "scr_signup_activity" , "user verify otp")
                    firebaseTracker.track(this,"", FirebaseTracker.HF_CLICK,eventArray1)
                }
            }
            R.id.tvResend->{
                mAuthViewModel.resendOTP(etMobile.text.toString().trim())
            }
            R.id.tvLogin->{
                finish()
            }
            R.id.btnterms->{
                val browserIntent = Intent(Intent.ACTION_VIEW, Uri.parse("http://shop.example:5002/termCondition"))
                startActivity(browserIntent)
            }
            R.id.googleSignin->{
                // Signing out first clears the cached Google account, so the account chooser
                // appears on every tap instead of reusing the last account.
                mGoogleSignInClient.signOut()
                val signInIntent: Intent = mGoogleSignInClient.getSignInIntent()
                startActivityForResult(signInIntent, Req_Code)
            }
        }
    }
    private fun showSnackBar(msg:String){
        // Hiding the progress overlay here means every validation or server error also makes the
        // screen usable again.
        rlSignupProgress.visibility= View.GONE
        SnackbarUtil.showWarningShortSnackbar(this, msg)
    }
    private fun visibleView(view: View){
        val animation= AnimationUtils.loadAnimation(this, R.anim.smooth_slide_up)
        view.visibility= View.VISIBLE
        view.startAnimation(animation)
    }
    private fun signupApi(name:String,email:String,password:String,number:String,referCode:String){
        rlSignupProgress.visibility= View.VISIBLE
        // Each call adds a new lifecycle-bound observer, and only status 200 reveals
        // liForgotPassword, which holds the OTP input, with the slide-up animation.
        mAuthViewModel.signupUser(name,email,password,number,referCode,mFcmToken).observe(this, Observer {
            rlSignupProgress.visibility= View.GONE
            if(it!!.statusCode==200){
              visibleView(liForgotPassword)
            }else{
                showSnackBar(it.message)
            }
        })
    }
    private fun verifyOtp(otp:String,number:String){
        rlSignupProgress.visibility= View.VISIBLE
        mAuthViewModel.verifyOTP(otp,number).observe(this, Observer {
            rlSignupProgress.visibility= View.GONE
            // The safe call lets a null response fall through to the fallback message instead of
            // crashing.
            if(it?.statusCode==200){
                AppPreferences.init(this).putBoolean(AppContents.Keys.CREATED_LOGIN_USER,true)
                val intent= Intent(this,MainActivity::class.java)
                // The referral extra is set only when the trimmed code is longer than four
                // characters: "AB12" does not set it, while "AB123" does.
                if(etrefer.text.toString().trim().length>4){
                    intent.putExtra("isRefer",true)
                }
                startActivity(intent)
                // Clears this activity and the ones below it in the task, so pressing back from
                // MainActivity does not return to sign-up or login.
                finishAffinity()

            }else{
                showSnackBar(it?.message ?: "Something went wrong. Please try again")
            }
        })
    }
    override fun onStart() {
        super.onStart()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if(requestCode==Req_Code){
            // A cancelled chooser gives a failed task whose getResult throws ApiException, which
            // handleResult catches and shows as a snackbar.
            val task: Task<GoogleSignInAccount>? = GoogleSignIn.getSignedInAccountFromIntent(data)
            handleResult(task!!)
        }
    }

    private fun handleResult(completedTask:Task<GoogleSignInAccount>) {
        try{
            val account:GoogleSignInAccount?= completedTask.getResult(ApiException::class.java)
            if (account != null) {
                UpdateUI(account)
            }
        }catch (e: ApiException){

            e.printStackTrace()
            showSnackBar("Something went wrong. Please try again")
        }
    }

    private fun UpdateUI(account: GoogleSignInAccount) {
        // The null second argument is the access token, which Firebase does not need for a Google
        // ID-token credential.
        val credential= GoogleAuthProvider.getCredential(account.idToken,null)
        firebaseAuth.signInWithCredential(credential).addOnCompleteListener { task ->
            if(task.isSuccessful){

            }
        }

    }

    override fun onBackPressed() {
        // Back always opens LoginActivity with isFrom set to "1" and finishes this screen, instead
        // of simply returning to whatever was below it.
        val intent= Intent(this, LoginActivity::class.java)
        intent.putExtra("isFrom","1")
        startActivity(intent)
        finish()
    }
}
