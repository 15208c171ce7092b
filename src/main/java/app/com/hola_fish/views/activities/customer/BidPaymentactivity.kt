/*
 * Bid payment screen that fetches the user's profile for email and phone and hands them to
 * PaymentActivity. init reads the token and user id, then requests the profile; its LiveData fills
 * mUseremail and mUserphone. The Pay button forwards whatever values are present at tap time and
 * then closes this screen. The class also holds a Razorpay Checkout flow: its success callback
 * passes the returned token to bidPayment, which posts it through PaymentViewModel and returns
 * RESULT_OK to the caller on a 200.
 */
package app.com.hola_fish.views.activities.customer

import android.content.Intent
import android.os.Bundle
import android.util.Log
import android.view.View
import android.widget.Button
import android.widget.ImageView
import android.widget.Toast

import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders

import app.com.hola_fish.R
import app.com.hola_fish.Utils.AppPreferences
import app.com.hola_fish.Utils.SnackbarUtil
import app.com.hola_fish.models.provider.profile.PojoProfile
import app.com.hola_fish.models.user.bidPayment.PojoPayment
import app.com.hola_fish.views.activities.PaymentActivity
import app.com.hola_fish.views.rootView.BaseCompactActivity
import app.com.hola_fish.views.viewModel.ProfileViewModel
import app.com.hola_fish.views.viewModel.user.PaymentViewModel

import com.razorpay.Checkout
import com.razorpay.PaymentResultListener

import kotlinx.android.synthetic.main.activity_bid_paymentactivity.*

import org.json.JSONObject

class BidPaymentactivity : BaseCompactActivity(), PaymentResultListener {

    private val mProfileViewModel: ProfileViewModel by lazy {
        ViewModelProviders.of(this).get(ProfileViewModel::class.java)
    }
    private val mPaymentViewModel: PaymentViewModel by lazy {
        ViewModelProviders.of(this).get(PaymentViewModel::class.java)
    }
    /**
     * Empty until the profile response arrives, so a tap on Pay before then sends empty EMAIL and
     * CONTACT extras.
     */
    var mUseremail:String=""
    var mUserphone:String=""
    var mUserID:String=""
    var auth_token:String=""
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_bid_paymentactivity)
        init()
    }
    override fun isMakeStatusBarTransparent(): Boolean {
        return true
    }
    override fun updateCurrentScreenName(): String {
        return javaClass.name
    }
    fun init(){
        // Read before user_data_api is called, because that request sends both the token and the
        // user id.
        auth_token = AppPreferences.init(this).getString("token22")
        mUserID = AppPreferences.init(this).getString("user_id")
        user_data_api()
        findViewById<Button>(R.id.btnPay).setOnClickListener(object :View.OnClickListener{
            override fun onClick(v: View?) {
                    val intent = Intent(this@BidPaymentactivity, PaymentActivity::class.java)
                    intent.putExtra("NAVIGATION", "BID")
                    intent.putExtra("EMAIL", mUseremail)
                    intent.putExtra("CONTACT", mUserphone)
                    startActivity(intent)
                // Because this screen finishes right after starting PaymentActivity, going back
                // from there skips this screen.
                finish()

            }
        })
        findViewById<ImageView>(R.id.ivBack).setOnClickListener(object :View.OnClickListener{
            override fun onClick(v: View?) {
                finish()
            }
        })
    }

    private fun makePayment() {
        val activity = this
        val co = Checkout()
        co.setKeyID("YOUR_RAZORPAY_KEY_ID")
        co.setImage(R.drawable.header_img)
        try {
            val options = JSONObject()
            options.put("name", "Bid Payment")
            options.put("theme.color", "#2396FF")
            options.put("currency", "INR")
            // 10000 subunits of INR is 100 rupees, the same amount onPaymentSuccess sends to
            // bidPayment as "100".
            options.put("amount", "10000")// pass amount in currency subunits
            val retryObj = JSONObject();
            val option = JSONObject()
            val methods = JSONObject()
            // Nested as options -> option -> method: netbanking is set to "1" and card, upi and
            // wallet to "0".
            methods.put("netbanking", "1")
            methods.put("card", "0")
            methods.put("upi", "0")
            methods.put("wallet", "0")
            option.put("method", methods)
            retryObj.put("option", option)

            options.put("options", retryObj)
            val prefill = JSONObject();
            prefill.put("email", mUseremail)
            prefill.put("contact", mUserphone)
            options.put("prefill", prefill);
            // Any failure while building the JSON or opening Checkout is only logged; the user
            // sees nothing.
            co.open(activity, options)
        } catch (e: Exception) {
            Log.e("TAG", "Error in starting Razorpay Checkout", e)
        }
    }
    override fun onPaymentSuccess(token: String?) {
        // The price is fixed at "100" whatever was charged, and the !! throws if Razorpay delivers
        // a null token.
        bidPayment("100", token!!)
    }

    override fun onPaymentError(code: Int, response: String?) {
        // The error code and response text are ignored; only a generic toast is shown.
        Toast.makeText(this, getString(R.string.payment_failed), Toast.LENGTH_SHORT).show()
    }
    fun bidPayment(price:String,payment_ref:String) {
        pbBidPayment.visibility = View.VISIBLE
        mPaymentViewModel.bidPayment(auth_token,mUserID,price,payment_ref).observe(this, object : Observer<PojoPayment> {
            override fun onChanged(payment: PojoPayment?) {
                pbBidPayment.visibility=View.GONE
                // A null reply fails this check and takes the else branch, which supplies a
                // default message.
                if (payment?.statusCode == 200) {
                    val intent = Intent()
                    // The extra holds a fixed string, so the caller can read only the RESULT_OK
                    // code as the outcome.
                    intent.putExtra("result","result")
                    setResult(RESULT_OK, intent)
                    finish()
                }
                else {
                    var msg:String = payment?.message ?: "Something went wrong. Please try again"
                    showSnackBar(msg)
                }

            }
        })
    }
    private fun showSnackBar(message: String) {
        pbBidPayment.visibility = View.GONE
        SnackbarUtil.showWarningShortSnackbar(this, message)
    }
    private fun user_data_api() {
        mProfileViewModel.getUserProfileData(mUserID, auth_token).observe(this, object : Observer<PojoProfile?> {
            override fun onChanged(userProfile: PojoProfile?) {
                // On a 200, the email and phone replace the empty defaults. A null userProfile
                // reaches the else branch, where the !! throws.
                if (userProfile?.statusCode == 200) {

                    mUseremail = userProfile!!.data.email
                    mUserphone = userProfile.data.mobileNumber

                } else {
                    showSnackBar(userProfile!!.message)
                }
            }
        })
    }
}
