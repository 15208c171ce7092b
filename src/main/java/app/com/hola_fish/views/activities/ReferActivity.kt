/*
 * Shows the signed-in user's referral code and wallet amount, and lets the user share the code,
 * copy it or open the terms screen. onCreate reads the user id and token from AppPreferences, then
 * calls initView. initView first asks UserHomeViewModel for the referral data, and then loads the
 * profile through ProfileViewModel whether or not a value arrives. The code and the amount shown
 * come from the profile response, not from the ReferalModel itself. The share and copy actions
 * read the code back from the txtrefercode view, so they use whatever it shows at the moment of
 * the tap.
 */
package app.com.hola_fish.views.activities

import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import app.com.hola_fish.R
import app.com.hola_fish.Utils.AppPreferences
import app.com.hola_fish.models.ReferalModel
import app.com.hola_fish.models.provider.profile.PojoProfile
import app.com.hola_fish.views.TCActivity
import app.com.hola_fish.views.viewModel.ProfileViewModel
import app.com.hola_fish.views.viewModel.user.UserHomeViewModel
import kotlinx.android.synthetic.main.activity_referal.*

class ReferActivity : AppCompatActivity() {
    var mUserID: String = ""
    var auth_token:String = ""
    // Label attached to the clipboard entry when the code is copied.
    val COPY_REFERRAL: String = "copy_referal"

    // Created on first access through the lazy delegate, and the provider returns the same
    // instance for this activity across configuration changes.
    internal val mProfileViewModel: ProfileViewModel by lazy {
        ViewModelProviders.of(this).get(ProfileViewModel::class.java)
    }

    private val mUserHomeViewModel: UserHomeViewModel by lazy {
        ViewModelProviders.of(this)
                .get(UserHomeViewModel::class.java)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_referal)
        mUserID = AppPreferences.init(this).getString("user_id")
        auth_token = AppPreferences.init(this).getString("token22")
        initView()
    }

    private fun initView(){
        // The spinner stays visible until the profile LiveData emits, and a null emission also
        // hides it.
        pbreferal.visibility = View.VISIBLE
        // The emitted ReferalModel is only null-checked. Both branches below make the same profile
        // request with the id and token read again.
        mUserHomeViewModel.getReferCode(auth_token,mUserID).observe(this, Observer<ReferalModel> { referal ->
            referal?.let {
                val mUserID = AppPreferences.init(this).getString("user_id")
                val auth_token = AppPreferences.init(this).getString("token22")
                mProfileViewModel.getUserProfileData(mUserID, auth_token)
                    .observe(this, Observer<PojoProfile> { userProfile ->
                        pbreferal.visibility = View.GONE
                        userProfile?.let {
                            // Only a 200 response fills the fields. Any other status leaves them
                            // showing what they already had.
                            if (it.statusCode == 200) {
                                txtrefercode.setText("${it.data.referralCode}")
                                earning_txt.setText("${it.data.walletAmount}")
                            }
                        }
                    })
            } ?: run {
                val mUserID = AppPreferences.init(this).getString("user_id")
                val auth_token = AppPreferences.init(this).getString("token22")
                mProfileViewModel.getUserProfileData(mUserID, auth_token)
                    .observe(this, Observer<PojoProfile> { userProfile ->
                        pbreferal.visibility = View.GONE
                        userProfile?.let {
                            if (it.statusCode == 200) {
                                txtrefercode.setText("${it.data.referralCode}")
                                earning_txt.setText("${it.data.walletAmount}")
                            }
                        }
                    })
            }
        })

        referral_terms.setOnClickListener{
            val intent = Intent(this, TCActivity::class.java)
            startActivity(intent)
        }

        btnrefernow.setOnClickListener{
            val shareIntent = Intent()
            shareIntent.action = Intent.ACTION_SEND
            val referStr = getString(R.string.refer_share)
            // refer_share is a format pattern. The code currently shown is inserted into it, so
            // tapping before the profile loads shares whatever txtrefercode holds at that moment.
            val referSharableStr = String.format(referStr,txtrefercode.text.toString())
            shareIntent.putExtra(Intent.EXTRA_TEXT, referSharableStr)
            shareIntent.type = "text/plain"
            val intentStr = Intent.createChooser(shareIntent, null)
            startActivity(intentStr)
        }

        txttaptocopy.setOnClickListener {
            // Copies only when a code is showing. With an empty field the tap does nothing.
            if(txtrefercode.text.toString().length>0){
                val clipboard = this.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
                val clip = ClipData.newPlainText(COPY_REFERRAL, txtrefercode.text.toString())
                clipboard.primaryClip = clip
                Toast.makeText(this, "Referral code copied", Toast.LENGTH_LONG).show()
            }

        }
    }
}
