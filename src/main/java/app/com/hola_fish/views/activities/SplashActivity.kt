/*
 * Decides at launch where the app starts. Stored login flags send a saved vendor or customer
 * straight to its main screen. Otherwise a permission check runs, and after it a timed splash
 * opens either the login screen or the customer home. onCreate sets a fullscreen window and the
 * layout, then initView picks the route. splash() is reached either from the permission callback
 * or from onRequestPermissionsResult, and only the two logged-in routes log an analytics event.
 */
package app.com.hola_fish.views.activities

import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.view.WindowManager

import androidx.appcompat.app.AppCompatActivity

import app.com.hola_fish.R
import app.com.hola_fish.Utils.AppContents
import app.com.hola_fish.Utils.AppPreferences
import app.com.hola_fish.views.activities.customer.LoginActivity
import app.com.hola_fish.views.activities.customer.MainActivity
import app.com.hola_fish.views.activities.provider.VendorMainActivity

import com.alvorio.dailyhoroscope.view.helper.FirebaseTracker
import com.sea.seaconnect.controller.utills.PermissionCheckUtil

class SplashActivity : AppCompatActivity() {

    /**
     * Delay in milliseconds before splash() moves on, here three seconds.
     */
    private val SPLASH_TIME_OUT: Long = 3000
    /**
     * Chooses splash()'s target: an empty value leads to LoginActivity, anything else to
     * MainActivity.
     */
    var user_id=""

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Hides the status bar for this screen before its layout is set.
        window.setFlags(
            WindowManager.LayoutParams.FLAG_FULLSCREEN,
            WindowManager.LayoutParams.FLAG_FULLSCREEN
        )
        setContentView(R.layout.activity_splash)
        initView()
    }

    private fun initView() {
        var eventName = arrayOf<String>()
        // The vendor flag is checked first, so if both login flags are set, the vendor home wins.
        if (AppPreferences.init(this@SplashActivity)
                .getBoolean(AppContents.Keys.CREATED_LOGIN_PROVIDER)){

            eventName = arrayOf("splash_screen","login as vendor")
            val i = Intent(this@SplashActivity, VendorMainActivity::class.java)
            startActivity(i)
            // finishAffinity closes this and every activity below it in the task, so Back cannot
            // return to the splash.
            finishAffinity()
        }
        else if (AppPreferences.init(this@SplashActivity)
                .getBoolean(AppContents.Keys.CREATED_LOGIN_USER)){

            eventName = arrayOf("splash_screen","login as customer")
            val i = Intent(this@SplashActivity, MainActivity::class.java)
            startActivity(i)
            finishAffinity()
        }else {
            // With neither flag set, eventName stays empty and navigation waits for the permission
            // helper to report success.
            PermissionCheckUtil.create(this@SplashActivity,
                object : PermissionCheckUtil.onPermissionCheckCallback {
                    override fun onPermissionSuccess() {
                        splash()
                    }
                })
        }
        // Only a logged-in start is tracked
        if (eventName.isNotEmpty()){
            FirebaseTracker().track(this@SplashActivity, "", FirebaseTracker.HF_CLICK, eventName)
        }

    }

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        // Any result for this request code leads on to splash(), whether or not the permissions
        // were granted.
        if (requestCode == PermissionCheckUtil.PERMISSION_REQUEST_CODE) {
            splash()
        }
    }

    private fun splash(){
        // The Handler posts to the looper of the thread that calls splash(), and the block runs
        // after SPLASH_TIME_OUT; finish() in either branch keeps the splash out of the back stack.
        Handler().postDelayed({

            if (user_id.isEmpty()) {
                val intent = Intent(this@SplashActivity, LoginActivity::class.java)
                intent.putExtra("isFrom", "1")
                startActivity(intent)
                finish()

            }
            else {
                val intent = Intent(this@SplashActivity, MainActivity::class.java)
                startActivity(intent)
                finish()
            }

        }, SPLASH_TIME_OUT)
    }
}
