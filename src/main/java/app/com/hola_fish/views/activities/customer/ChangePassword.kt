/*
 * Lets a user set a new password: the button checks both fields, then sends the new one with the
 * user id the activity was started with. On a 200 reply it opens LoginActivity and finishes the
 * task's other activities; otherwise it shows the server message or a fallback text.
 */
package app.com.hola_fish.views.activities.customer

import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import app.com.hola_fish.R
import app.com.hola_fish.Utils.SnackbarUtil
import app.com.hola_fish.views.viewModel.AuthViewModel
import com.alvorio.dailyhoroscope.view.helper.FirebaseTracker
import kotlinx.android.synthetic.main.activity_change_password.*

class ChangePassword : AppCompatActivity() {
    private val mAuthViewModel by lazy {
        ViewModelProviders.of(this).get(AuthViewModel::class.java)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_change_password)
        btnLogin.setOnClickListener {

            // Emptiness is checked on the raw text, but the match and the sent value are trimmed;
            // e.g. "abc " and "abc" pass, and "abc" is sent.
            if (etNewPassword.text.toString() == "") {
                Toast.makeText(this, "Enter New Password", Toast.LENGTH_SHORT).show()
            } else if (etConfirmPassword.text.toString() == "") {
                Toast.makeText(this, "Enter Confirm Password", Toast.LENGTH_SHORT).show()
            } else if (etConfirmPassword.text.toString().trim() != etNewPassword.text.toString().trim()) {
                Toast.makeText(this, "Confirm Password not same as New  Password", Toast.LENGTH_SHORT).show()
            } else {
                chnagePAssword(etNewPassword.text.toString().trim())
                // The event is logged when the request starts, not when it succeeds.
                val firebaseTracker = FirebaseTracker()
                val params1 = arrayOf("password", "scr_change_password", "user change password")
                firebaseTracker.track(this, "", FirebaseTracker.HF_CLICK, params1)


            }
        }
    }


    private fun chnagePAssword(password: String) {
        rlProgress.visibility = View.VISIBLE
        // The caller must put the id under the extra USerID; a missing extra throws here.
        mAuthViewModel.changePAssword(intent.getStringExtra("USerID")!!, password).observe(this, Observer { loginResponse ->
            rlProgress.visibility = View.GONE
            if (loginResponse?.statusCode == 200) {
                Toast.makeText(this, getString(R.string.password_chnagesuccessfuly), Toast.LENGTH_SHORT).show()
                val intent = Intent(this, LoginActivity::class.java)
                // isFrom is set to "1" for LoginActivity; finishAffinity then removes this screen
                // and those below it in the task, so back does not return here.
                intent.putExtra("isFrom", "1")
                startActivity(intent)
                finishAffinity()

            } else {
                showSnackBar(loginResponse?.message ?: "Something went wrong. Please try again")
            }
        })
    }

    private fun showSnackBar(message: String) {
        SnackbarUtil.showWarningShortSnackbar(this, message)
    }


}
