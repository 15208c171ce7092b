/*
 * Handles the confirm tap of a dialog that collects a phone number and referral code after Google
 * sign-in. When the number is valid, it dismisses the dialog and shows LoginActivity's progress
 * overlay. It then passes the account name, email, phone, referral code and id token to the
 * activity's view model `loginGoogle` and observes the result. A 200 status records
 * CREATED_LOGIN_USER, opens MainActivity and clears the task. Any other result shows a snackbar
 * through the activity.
 */
package app.com.hola_fish.views.activities.customer

import android.app.Dialog
import android.content.Intent
import android.view.View
import android.widget.EditText
import android.widget.RelativeLayout
import app.com.hola_fish.R
import app.com.hola_fish.Utils.AppContents
import app.com.hola_fish.Utils.AppPreferences
import app.com.hola_fish.models.provider.login.PojoLogin
import com.google.android.gms.auth.api.signin.GoogleSignInAccount

internal class PhoneNumberDialogClickListener(
    private val activity: LoginActivity,
    private val txtPhoneNumber: EditText?,
    private val dialog: Dialog,
    private val account: GoogleSignInAccount,
    private val txtReferCode: EditText?
) : View.OnClickListener {

    override fun onClick(view: View?) {
        // Two checks must both pass: the text is exactly ten characters long, and LoginActivity's
        // `isValidMobile` accepts it.
        if (txtPhoneNumber?.text!!.length == 10 && activity.isValidMobile(txtPhoneNumber!!.text!!.toString())) {
            dialog.dismiss()
            activity.findViewById<RelativeLayout>(R.id.rlProgress).visibility = View.VISIBLE

            val fName = account.displayName.toString()
            val eMail = account.email.toString()
            val mobile = txtPhoneNumber!!.text!!.toString()
            val refrer = txtReferCode?.text!!.toString()
            val tokenId = account.idToken


            activity.mAuthViewModel.loginGoogle(fName, eMail, mobile, refrer, tokenId!!)
                .observe(activity, object : androidx.lifecycle.Observer<PojoLogin> {
                    override fun onChanged(t: PojoLogin?) {

                        activity.findViewById<RelativeLayout>(R.id.rlProgress).visibility = View.GONE
                        if (t?.statusCode == 200) {
                            AppPreferences.init(activity)
                                .putBoolean(AppContents.Keys.CREATED_LOGIN_USER, true)
                            activity.startActivity(
                                Intent(
                                    activity,
                                    MainActivity::class.java
                                ).apply {
                                    // The "isRefer" extra is added only when the trimmed referral
                                    // code is longer than four characters. For example, "AB12C"
                                    // sets it and "AB12" does not.
                                    if (txtReferCode!!.text.toString().trim().length > 4)
                                    {
                                        this.putExtra("isRefer", true)
                                    }

                                })
                            // `finishAffinity` closes LoginActivity and the activities below it in
                            // the task, so back from MainActivity cannot return to login.
                            activity.finishAffinity()

                        } else activity.showSnackBar(t?.message ?: "Something went wrong. Please try again")
                    }
                })
        } else {
            // The error message depends on the input. Blank input after trimming asks for a
            // number, while anything else that failed, such as "12345", is reported as invalid.
            if (txtPhoneNumber?.text!!.toString().trim() == ""){
                activity.showSnackBar("Please enter your mobile number")
            } else{
                activity.showSnackBar("Please enter your valid number")

            }

        }
    }
}
