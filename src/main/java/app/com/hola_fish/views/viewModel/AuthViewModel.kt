/*
 * Authentication view model that turns screen input into request objects and hands them to
 * APIRepository, returning whatever LiveData the repository gives back. It keeps no request state
 * of its own, so each call starts an independent request and the caller must observe the returned
 * LiveData for the response. Login, password change and reset, registration and OTP calls all
 * share the PojoLogin response type. Registration and OTP requests add fixed "+91" and
 * "Asia/kolkata" values that callers never supply.
 */
package app.com.hola_fish.views.viewModel

import android.app.Application
import android.content.Context

import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData

import app.com.hola_fish.models.PostChangePassword
import app.com.hola_fish.models.PostForgotPassword
import app.com.hola_fish.models.provider.login.PojoLogin
import app.com.hola_fish.models.provider.login.PostGoogleLogin
import app.com.hola_fish.models.provider.login.PostLogin
import app.com.hola_fish.models.provider.register.PostRegister
import app.com.hola_fish.models.user.OTP.PostVerifyOTP
import app.com.hola_fish.models.user.OTP.PostresendOTP
import app.com.hola_fish.models.user.PostUserRegister
import app.com.hola_fish.services.APIRepository

class AuthViewModel(application: Application) : AndroidViewModel(application) {
    /**
     * Set once from the Application in init, so it holds the application context rather than an
     * activity.
     */
    private lateinit var context: Context
    init {
        context = application
    }

    /**
     * Provider login builds the same PostLogin as loginuser but sends it through
     * APIRepository.loginUser, so the two differ only in the repository call.
     */
    fun loginProvider(
        email: String, password: String, mFcmToken: String
    ): LiveData<PojoLogin> {

        var liveData = MutableLiveData<PojoLogin>()
        var postLogin = PostLogin(email, password, mFcmToken)
        return APIRepository.loginUser(postLogin)

    }

    /**
     * The new password travels in a PostChangePassword keyed by id, and the response is read as
     * PojoLogin.
     */
    fun changePAssword(id: String, password: String): LiveData<PojoLogin> {

        var liveData = MutableLiveData<PojoLogin>()
        var postLogin = PostChangePassword(id, password)
        return APIRepository.chnagePassword(postLogin)

    }

    fun loginGoogle(
        name: String,
        email: String,
        mobile: String,
        refer: String,
        googleToken: String
    ): LiveData<PojoLogin> {

        var liveData = MutableLiveData<PojoLogin>()
        var postGoogleLogin = PostGoogleLogin(name, email, mobile, refer, googleToken)
        return APIRepository.googleLogin(postGoogleLogin)

    }

    /**
     * User login sends the same PostLogin payload as loginProvider, routed to APIRepository.login.
     */
    fun loginuser(
        email: String, password: String, mFcmToken: String
    ): LiveData<PojoLogin> {

        var liveData = MutableLiveData<PojoLogin>()
        var postLogin = PostLogin(email, password, mFcmToken)
        return APIRepository.login(postLogin)
    }

    fun forgotPassword(
        email: String
    ): LiveData<PojoLogin> {

        var liveData = MutableLiveData<PojoLogin>()
        var post = PostForgotPassword(email)
        return APIRepository.forgotPassword(post)
    }

    fun signupProvider(
        name: String,
        email: String,
        password: String,
        mobileNumber: String,
        address: String,
        mFcmToken: String
    ): LiveData<PojoLogin> {
        var liveData = MutableLiveData<PojoLogin>()
        // Arguments are positional, so this order must match PostRegister's constructor; it
        // differs from this method's parameter order, for example address comes first here.
        var postRegister =
            PostRegister(
                address,
                "+91",
                email,
                mFcmToken,
                mobileNumber,
                name,
                password,
                "Asia/kolkata"
            )
        return APIRepository.registerUser(postRegister)
    }


    fun signupUser(
        name: String,
        email: String,
        password: String,
        mobileNumber: String,
        referCode: String,
        mFcmToken: String
    ): LiveData<PojoLogin> {
        var liveData = MutableLiveData<PojoLogin>()
        // Unlike signupProvider, this request carries referCode and no address, and it goes to
        // registerUsers.
        var postRegister =
            PostUserRegister(
                "+91",
                email,
                mobileNumber,
                name,
                password,
                referCode,
                "Asia/kolkata",
                mFcmToken
            )
        return APIRepository.registerUsers(postRegister)
    }

    fun verifyOTP(otp: String, number: String): LiveData<PojoLogin> {
        var liveData = MutableLiveData<PojoLogin>()
        // The number is sent with the same fixed "+91" value that resendOTP uses.
        var postVerifyOTP = PostVerifyOTP(otp, "+91", number)
        return APIRepository.verifyOTP(postVerifyOTP)
    }

    fun resendOTP(number: String): LiveData<PojoLogin> {
        var liveData = MutableLiveData<PojoLogin>()
        var postResenOtp = PostresendOTP("+91", number)
        return APIRepository.resendOTP(postResenOtp)
    }

}
