/*
 * Shows the order-success screen with two buttons: one opens the customer's orders and one shares
 * a referral code. onCreate reads the stored user id and token, then initIdView wires the buttons
 * and starts a refer-code request. Whether that result is null or not, it triggers a profile
 * fetch, and a profile with status 200 fills txtrefercode. The share button does nothing until
 * that code has arrived, so a tap before the profile loads is ignored.
 */
package app.com.hola_fish.views.activities

import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.Button

import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders

import app.com.hola_fish.R
import app.com.hola_fish.Utils.AppPreferences
import app.com.hola_fish.views.activities.customer.YourOrdersActivity
import app.com.hola_fish.views.rootView.BaseCompactActivity
import app.com.hola_fish.views.viewModel.ProfileViewModel
import app.com.hola_fish.views.viewModel.user.UserHomeViewModel

class SuccessActivity : BaseCompactActivity(), View.OnClickListener {

    /**
     * Created on first use and scoped to this activity through ViewModelProviders, so the same
     * instance is returned across configuration changes.
     */
    internal val mProfileViewModel: ProfileViewModel by lazy {
        ViewModelProviders.of(this).get(ProfileViewModel::class.java)
    }

    /**
     * Token read from the preference key "token22" in onCreate and sent with the refer-code
     * request.
     */
    var auth_token =""
    var mUserID = ""
    /**
     * Set only by a profile response with status 200; while it is empty, the share button does
     * nothing.
     */
    var txtrefercode = ""

    private val mUserHomeViewModel:UserHomeViewModel by lazy {
        ViewModelProviders.of(this).get(UserHomeViewModel::class.java)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.dialog_order_success)

        // Both values must be read before initIdView, which sends them with the refer-code
        // request.
        mUserID = AppPreferences.init(this).getString("user_id")
        auth_token = AppPreferences.init(this).getString("token22")
        initIdView()
    }

    private fun initIdView() {
        findViewById<Button>(R.id.btn_proceed).setOnClickListener(this)
        findViewById<Button>(R.id.btn_refer).setOnClickListener(this)


        // The referral code is read from the profile whatever the refer-code call returns
        mUserHomeViewModel.getReferCode(auth_token,mUserID).observe(this,
            Observer { referal ->
                if (referal != null) {
                    // The profile call reads user_id and token22 from preferences again rather
                    // than using mUserID and auth_token.
                    mProfileViewModel.getUserProfileData(AppPreferences.init(this).getString("user_id"),
                        AppPreferences.init(this).getString("token22")).observe(this,
                        Observer { pojoProfile ->
                            if (pojoProfile != null) {
                                // Any other status leaves txtrefercode as it was, so sharing stays
                                // off.
                                if (pojoProfile.statusCode==200)
                                {
                                    txtrefercode = ""+pojoProfile.data.referralCode
                                }

                            }



                        })
                }
                else{
                    mProfileViewModel.getUserProfileData(AppPreferences.init(this).getString("user_id"),
                        AppPreferences.init(this).getString("token22")).observe(this,
                        Observer { pojoProfile ->
                            if (pojoProfile != null) {
                                if (pojoProfile.statusCode==200)
                                {
                                    txtrefercode = ""+pojoProfile.data.referralCode
                                }

                            }



                        })
                }
            })

    }

    /**
     * Gives the base activity the fully qualified class name as this screen's name.
     */
    override fun updateCurrentScreenName(): String {
        return javaClass.name
    }

    override fun onClick(v: View?) {
        when(v?.id) {
            R.id.btn_refer -> {
            // Example: once the profile returns the code ABC, the refer_share string is formatted
            // with ABC and offered as plain text through the system share chooser.
            if (txtrefercode != "") {
                val sendIntent = Intent()
                sendIntent.action = Intent.ACTION_SEND
                sendIntent.putExtra(Intent.EXTRA_TEXT, String.format(getString(R.string.refer_share), txtrefercode))
                sendIntent.type = "text/plain"
                startActivity(Intent.createChooser(sendIntent, null))
            }
        }
            R.id.btn_proceed -> {
            val intent = Intent(this, YourOrdersActivity::class.java)
            startActivity(intent)
            // finish() removes the success screen, so Back from the orders list does not show it
            // again.
            finish()
        }
        }
    }

    /**
     * Tells the base class this screen wants a transparent status bar.
     */
    override fun isMakeStatusBarTransparent(): Boolean {
        return true
    }
}
