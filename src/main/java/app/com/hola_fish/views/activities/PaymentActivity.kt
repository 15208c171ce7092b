/*
 * Collects the checkout state passed in the launching intent, lets the user pick Razorpay, UPI or
 * cash on delivery, and turns a confirmed payment into a server request. onCreate loads the stored
 * token and user id, then handleBundle copies totals, flags, address, promo code and the checkout
 * and delivery lists into fields before initIdView wires the controls. The pay button starts the
 * chosen payment; Razorpay answers through onPaymentSuccess/onPaymentError and UPI through
 * onActivityResult. A success goes to bidPayment for a bid or to sendPaymentData, which builds the
 * order items and posts them through PaymentViewModel, opening the next screen on status 200.
 */
package app.com.hola_fish.views.activities

import android.app.Activity
import android.content.ActivityNotFoundException
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.util.Log
import android.view.View
import android.widget.Toast

import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders

import app.com.hola_fish.R
import app.com.hola_fish.Utils.AppPreferences
import app.com.hola_fish.Utils.SnackbarUtil
import app.com.hola_fish.gpay.GpayPaymentsUtil
import app.com.hola_fish.models.deliverySlot
import app.com.hola_fish.models.user.bidPayment.PojoPayment
import app.com.hola_fish.models.user.cart.Data
import app.com.hola_fish.models.user.payment.CartItems
import app.com.hola_fish.models.user.payment.PojoAddOrder
import app.com.hola_fish.models.user.payment.PostAddOrder
import app.com.hola_fish.models.user.payment.PostAddOrderPromo
import app.com.hola_fish.views.activities.customer.ProductDetailActivity
import app.com.hola_fish.views.rootView.BaseCompactActivity
import app.com.hola_fish.views.viewModel.ProfileViewModel
import app.com.hola_fish.views.viewModel.user.PaymentViewModel
import app.com.hola_fish.views.viewModel.user.UserHomeViewModel

import com.alvorio.dailyhoroscope.view.helper.FirebaseTracker
import com.google.android.gms.wallet.PaymentsClient
import com.google.firebase.analytics.FirebaseAnalytics
import com.razorpay.Checkout
import com.razorpay.PaymentResultListener

import java.math.BigDecimal

import kotlinx.android.synthetic.main.activity_paymentlist.*

import org.json.JSONObject

/**
 * Implementing PaymentResultListener makes Razorpay Checkout deliver its outcome to
 * onPaymentSuccess and onPaymentError of this activity.
 */
class PaymentActivity : BaseCompactActivity(), View.OnClickListener, PaymentResultListener {
    private var bundle: Bundle? = null
    /**
     * Created lazily on first access and scoped to this activity; it is first touched when an
     * order or bid request is sent.
     */
    private val mPaymentViewModel: PaymentViewModel by lazy {
        ViewModelProviders.of(this).get(PaymentViewModel::class.java)
    }

    internal val mProfileViewModel: ProfileViewModel by lazy {
        ViewModelProviders.of(this).get(ProfileViewModel::class.java)
    }

    private val mUserHomeViewModel: UserHomeViewModel by lazy {
        ViewModelProviders.of(this).get(UserHomeViewModel::class.java)
    }
    val firebaseTracker: FirebaseTracker = FirebaseTracker()
    /**
     * Matched in onActivityResult to recognise the result coming back from the UPI chooser.
     */
    val UPI_PAYMENT_REQUEST_CODE = 1

    /**
     * mTotalPrices comes from the "TOTAL" extra and is the amount charged through Razorpay and UPI
     * and reported to analytics, while mTotalPrice from "TOTALPRICE" is the total sent in the
     * order body.
     */
    var mTotalPrices : Double = 0.0
    var mTotalPrice : Double = 0.0
    /**
     * Set only when a promo code is present and its amount extra is nonzero.
     */
    var mPromoAmount: Float = 0.0f
    private var cbUseBidAmount:Boolean= false
    private var cbCleanFish:Boolean= false
    /**
     * True unless the NAVIGATION extra is exactly "PURCHASE"; it decides the fixed bid amount, the
     * bid endpoint and whether cash on delivery is offered.
     */
    private var isBidPayment:Boolean = false

    /**
     * Filled once from the intent; each entry becomes one CartItems in sendPaymentData.
     */
    private var mCheckoutDataList: ArrayList<Data> = arrayListOf()
    private var mDeliveryDataList: ArrayList<deliverySlot> = arrayListOf()
    /**
     * Cleared and rebuilt on every sendPaymentData call, so repeated calls do not duplicate items.
     */
    var mPlaceOrderDataList: ArrayList<CartItems> = arrayListOf()

    /**
     * An empty mPromocode selects the order request without a promo code.
     */
    var mAddressId: String = ""
    var mPromocode: String = ""

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_paymentlist)
        // Preloads Checkout resources before the user reaches the pay button.
        Checkout.preload(this)
        paymentsClient = GpayPaymentsUtil.createPaymentsClient(this)
        // The !! throws if either preference is missing, so the screen cannot start without a
        // stored token and user id.
        auth_token = AppPreferences.init(this).getString("token22")!!
        mUserID = AppPreferences.init(this).getString("user_id")!!
        // handleBundle must run before initIdView, which reads isBidPayment to show or hide cash
        // on delivery.
        handleBundle()
        initIdView()
    }

    private lateinit var paymentsClient: PaymentsClient
    private val LOAD_PAYMENT_DATA_REQUEST_CODE = 493


    /**
     * Each optional value is read only when its key exists, so absent keys leave the field
     * defaults; strings read through toString() turn a null value into the text "null".
     */
    fun handleBundle() {
        bundle = intent.extras
        if (bundle != null) {
            mUseremail = bundle?.getString("EMAIL").toString()
            mUserphone = bundle?.getString("CONTACT").toString()
            // A missing NAVIGATION value becomes "null", which differs from "PURCHASE", so a
            // missing value counts as a bid payment.
            isBidPayment = bundle?.getString("NAVIGATION").toString() != "PURCHASE";
            if (bundle!!.containsKey("cbUseBidAmount")) {
                cbUseBidAmount = bundle?.getBoolean("cbUseBidAmount")!!
            }
            if (bundle!!.containsKey("cbCleanFish")) {
                cbCleanFish = bundle?.getBoolean("cbCleanFish")!!
            }
            if (bundle!!.containsKey("TOTAL")) {
                mTotalPrices = bundle?.getDouble("TOTAL")!!
            }
            if (bundle!!.containsKey("TOTALPRICE")) {
                mTotalPrice = bundle?.getDouble("TOTALPRICE")!!
            }

            if (bundle!!.containsKey("ADDRESSID")) {
                mAddressId = bundle?.getString("ADDRESSID").toString()
            }
            if (bundle!!.containsKey("CHECKOUTLIST")) {
                // The !! throws if the key exists but the extra cannot be read as a parcelable
                // list.
                val checkoutDataList: ArrayList<Data> =
                    intent.getParcelableArrayListExtra("CHECKOUTLIST")!!
                mCheckoutDataList.addAll(checkoutDataList)
            }
            if (bundle!!.containsKey("DELIVERYLIST")) {
                val deliveryDataList: ArrayList<deliverySlot> =
                    intent.getParcelableArrayListExtra("DELIVERYLIST")!!
                mDeliveryDataList.addAll(deliveryDataList)
            }
            // PROMOAMOUNT is looked at only when PROMOCODE is present; a zero amount leaves
            // mPromoAmount at 0.
            if (bundle!!.containsKey("PROMOCODE")) {
                mPromocode = bundle?.getString("PROMOCODE").toString()
                if (bundle!!.containsKey("PROMOAMOUNT")) {
                    if (bundle?.getFloat("PROMOAMOUNT")!! != 0.0f) {
                        mPromoAmount = bundle?.getFloat("PROMOAMOUNT")!!
                    }
                }
            }
            // WALLETAMOUNT is copied only when the flag is true, and then the !! throws if that
            // string extra is missing.
            if (bundle!!.containsKey("cbWALLETAMOUNT")) {
                if (bundle?.getBoolean("cbWALLETAMOUNT")!!) {
                    walletAmount = bundle?.getString("WALLETAMOUNT")!!
                }
            }
        }
    }
    /**
     * Passed as the last argument of both order bodies; stays empty unless the wallet flag was
     * set.
     */
    var walletAmount: String = ""
    var mUseremail: String = ""
    var mUserphone: String = ""
    var txtrefercode: String = ""
    var mUserID: String = ""
    var auth_token: String = ""

    /**
     * Razorpay starts preselected, so a method is checked before the user touches anything.
     */
    fun initIdView() {

        btnPay.setOnClickListener(this)
        googlePaybtn.setOnClickListener(this)
        razorPaybtn.setOnClickListener(this)
        codbtn.setOnClickListener(this)
        razorpayradiobtn.isChecked = true
        gpayradiobtn.isChecked = false
        codradiobtn.isChecked = false

        // Starts the refer-code request with the stored token and user id and observes it for this
        // activity's lifecycle.
        mUserHomeViewModel.getReferCode(auth_token, mUserID).observe(this, ReferCodeObserver(this))

        // Bids can be paid only through Razorpay or UPI.
        if(isBidPayment){
            codbtn.visibility = View.GONE
        } else {
            codbtn.visibility = View.VISIBLE
        }

        // The three radio buttons are kept exclusive by hand: each checked button unchecks the
        // other two, and those unchecks fire listeners with isChecked false, which do nothing, so
        // no loop arises.
        razorpayradiobtn.setOnCheckedChangeListener { buttonView, isChecked ->
            if (isChecked) {
                razorpayradiobtn.isChecked = true
                gpayradiobtn.isChecked = false
                codradiobtn.isChecked = false
            }
        }
        gpayradiobtn.setOnCheckedChangeListener { buttonView, isChecked ->
            if (isChecked) {
                razorpayradiobtn.isChecked = false
                codradiobtn.isChecked = false
                gpayradiobtn.isChecked = true
            }
        }
        codradiobtn.setOnCheckedChangeListener { buttonView, isChecked ->
            if (isChecked) {
                razorpayradiobtn.isChecked = false
                gpayradiobtn.isChecked = false
                codradiobtn.isChecked = true
            }
        }
    }


    override fun updateCurrentScreenName(): String {
        return PaymentActivity::class.java.name
    }

    /**
     * The three row buttons mirror the radio listeners, so tapping a row selects its method.
     */
    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.ivBack -> {
                finish()
            }
            R.id.razorPaybtn -> {
                razorpayradiobtn.isChecked = true
                gpayradiobtn.isChecked = false
                codradiobtn.isChecked = false
            }
            R.id.googlePaybtn -> {
                razorpayradiobtn.isChecked = false
                codradiobtn.isChecked = false
                gpayradiobtn.isChecked = true
            }
            R.id.codbtn -> {
                razorpayradiobtn.isChecked = false
                gpayradiobtn.isChecked = false
                codradiobtn.isChecked = true
            }

            R.id.btnPay -> {

                // With one button preselected and the listeners keeping one checked, this warning
                // shows only if none ends up checked.
                if (razorpayradiobtn.isChecked || gpayradiobtn.isChecked  || codradiobtn.isChecked  ) {
                } else {
                    SnackbarUtil.showWarningShortSnackbar(this, "Please select payment method")
                    return
                }


                if (razorpayradiobtn.isChecked) {
                    makeRazorPayPayment()
                    firebaseTracker.track(this, "", FirebaseTracker.HF_PG_SELECTION,
                            arrayOf("pg_selection_checkout", "scr_pg_selection", "RAZORPAY"))
                } else if (gpayradiobtn.isChecked) {

                    // The selection is tracked only when makeUPIPayment returns normally; a
                    // missing handler shows a snackbar, and any other exception ends without
                    // feedback.
                    try {
                        makeUPIPayment()
                        firebaseTracker.track(this, "", FirebaseTracker.HF_PG_SELECTION,
                                arrayOf("pg_selection_checkout", "scr_pg_selection", "G-Pay"))
                    } catch (ex: ActivityNotFoundException) {
                        showSnackBar("App not installed")
                    } catch (e: Exception) {

                    }

                }
                else if (codradiobtn.isChecked) {
                    makeCashonDelivery()
                    firebaseTracker.track(this, "", FirebaseTracker.HF_PG_SELECTION,
                        arrayOf("pg_selection_checkout", "scr_pg_selection", "CASH ON DELIVERY"))
                }

            }


        }
    }

    /**
     * Sends the order at once without a gateway, using the same fixed text as method and
     * reference.
     */
    private fun makeCashonDelivery() {
        val transactionID = "CashOnDelivery";
        val paymentMethod = "CashOnDelivery"
        sendPaymentData(paymentMethod, transactionID)
    }

    private fun makeUPIPayment() {
          val vpa = getString(R.string.merchant_vpa_value)
          val name = getString(R.string.merchant_name_value)
          val mc = getString(R.string.mcc_value)
          // Bids always charge "100"; otherwise the total is formatted by Double.toString, so
          // 250.5 is sent as "250.5".
          val price: String =  if (isBidPayment) "100" else mTotalPrices.toString();
          val note = name + " purchase"
          val tr: String = "HF" + System.currentTimeMillis();

          val uri = Uri.parse("upi://pay").buildUpon()
                  .appendQueryParameter("pa", vpa)
                  .appendQueryParameter("pn", name)
                  .appendQueryParameter("tid", tr)
                  .appendQueryParameter("tr", tr)
                  .appendQueryParameter("mc", mc)
                  .appendQueryParameter("am", price)
                  .appendQueryParameter("tn", note)
                  .appendQueryParameter("cu", "INR")
                  .build()

          val chooseUpi = Intent(Intent.ACTION_VIEW)
          chooseUpi.setData(uri)

          // A chooser lets the user pick among installed UPI apps; when nothing resolves,
          // resolveActivity returns null and only a toast is shown.
          val chooser = Intent.createChooser(chooseUpi, getString(R.string.pay_with))
          // check if intent resolves
          if (null != chooser.resolveActivity(packageManager)) {
              startActivityForResult(chooser, UPI_PAYMENT_REQUEST_CODE)
          } else {
              Toast.makeText(this@PaymentActivity, getString(R.string.no_upi_found), Toast.LENGTH_SHORT).show()
          }
    }


    private fun makeRazorPayPayment() {
        val co = Checkout()
        co.setKeyID("YOUR_RAZORPAY_KEY_ID")
        co.setImage(R.drawable.header_img)
        val activity: Activity = this

        // A bid charges a fixed "10000" subunits, which is 100 INR, matching the "100" used for
        // UPI and bidPayment; netbanking is set to "1" and card, upi and wallet to "0".
        if (isBidPayment) {
            try {
                val options = JSONObject()
                options.put("name", "Bid Payment")
                options.put("theme.color", "#2396FF")
                options.put("currency", "INR")
                options.put("amount", "10000")//pass amount in currency subunits
                val method = JSONObject()
                method.put("netbanking", "1")
                method.put("card", "0")
                method.put("upi", "0")
                method.put("wallet", "0")
                val method1 = JSONObject()
                method1.put("method", method)
                val methodOptions = JSONObject()
                methodOptions.put("option", method1)
                options.put("options", methodOptions)

                val prefill = JSONObject()
                prefill.put("email", mUseremail)
                prefill.put("contact", mUserphone)

                options.put("prefill", prefill)
                co.open(activity, options)

            } catch (e: Exception) {
                Log.e("TAG", "Error in starting Razorpay Checkout", e)
            }
        } else {
            try {
                val options = JSONObject()
                options.put("name", " Payment")
                options.put("theme.color", "#2396FF")
                options.put("currency", "INR")

                // Rounding absorbs floating error: a total of 19.99 gives "19.99", times 100 is
                // 1998.9999999999998, and Math.round yields "1999" subunits.
                val finalPrice = BigDecimal(mTotalPrices).stripTrailingZeros().toPlainString();

                options.put("amount", Math.round(finalPrice.toDouble()*100).toString())
                val prefill = JSONObject()
                prefill.put("email", mUseremail)
                prefill.put("contact", mUserphone)
                options.put("prefill", prefill)
                co.open(activity, options)
            } catch (e: Exception) {
                Log.e("TAG", "Error in starting Razorpay Checkout", e)
            }
        }



    }

    /**
     * Only the UPI request code is handled; a success-like result with data passes the "response"
     * extra on for parsing, and missing data shows a retry message.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data);

        when (requestCode) {
            UPI_PAYMENT_REQUEST_CODE -> if ((RESULT_OK == resultCode) || (resultCode == 11)) {
                if (data != null) {
                    val trxt: String? = data.getStringExtra("response")

                    // Wrapped in a one-element list because upiPaymentDataOperation reads only the
                    // first element.
                    val dataList: ArrayList<String?>? = ArrayList()
                    dataList?.add(trxt)

                    upiPaymentDataOperation(dataList)
                } else {
                    showSnackBar("Something went wrong. Please try again")
                }
            }

        }

    }


    /**
     * Parses the UPI reply as &-separated key=value pairs with case-insensitive keys, e.g.
     * "txnId=1&Status=SUCCESS&ApprovalRefNo=AB12" yields status "success" and reference "AB12"; a
     * later txnRef or ApprovalRefNo overwrites an earlier one, and a value containing "=" keeps
     * only its part before the second "=".
     */
    private fun upiPaymentDataOperation(data: ArrayList<String?>?) {
        var str: String? = data!![0]
        // "discard" has no "=", so a null reply leaves status empty and ends in the failure toast.
        if (str == null) str = "discard"
        var status = ""
        var approvalRefNo = ""
        val response = str.split("&").toTypedArray()
        for (i in response.indices) {
            val equalStr = response[i].split("=").toTypedArray()
            if (equalStr.size >= 2) {
                if (equalStr[0].toLowerCase() == "Status".toLowerCase()) {
                    status = equalStr[1].toLowerCase()
                } else if (equalStr[0].toLowerCase() == "ApprovalRefNo".toLowerCase() || equalStr[0].toLowerCase() == "txnRef".toLowerCase()) {
                    approvalRefNo = equalStr[1]
                }
            }
        }

        // Only a lowercased status of exactly "success" places the order; anything else just shows
        // a toast.
        if (status == "success") {
            val paymentMethod = "UPI"
            val payment_ref = approvalRefNo
            if(isBidPayment){
               bidPayment("100", payment_ref)
            } else {
                sendPaymentData(paymentMethod, payment_ref)
            }




        } else {

            Toast.makeText(this@PaymentActivity,
                    getString(R.string.payment_failed),
                    Toast.LENGTH_SHORT).show()
        }


    }

    /**
     * Clears Checkout's stored user data and shows a failure toast; no order or bid request is
     * sent.
     */
    override fun onPaymentError(code: Int, response: String?) {
        Checkout.clearUserData(this);
        Toast.makeText(this@PaymentActivity,
            getString(R.string.payment_failed),
            Toast.LENGTH_SHORT).show()
    }


    /**
     * The !! throws if Checkout passes a null payment id; the bid amount here matches the fixed
     * "100".
     */
    override fun onPaymentSuccess(payment_ref: String?) {
        if(isBidPayment){
            bidPayment("100", payment_ref!!)
        } else {
            sendPaymentData("razorpay", payment_ref!!)
        }
    }


    /**
     * The local walletAmount (100 when cbUseBidAmount is set, else 0) is separate from the
     * walletAmount field, which the bodies read through this.walletAmount.
     */
    private fun sendPaymentData(paymentMethod: String, payment_ref: String?) {
        var walletUtilized:String="no"
        var walletAmount:Int = 0
        if(cbUseBidAmount){
            walletUtilized = "yes"
            walletAmount = 100
        }
        var cleanFish:Int = 0;
        if(cbCleanFish){
                cleanFish =1
        }
        mPlaceOrderDataList.clear()
        getPromoDiscountPrice(mCheckoutDataList.size)
        // delivery date and slot keep the last matched values for items without a delivery entry
        var deliveryDate = "no"
        var slot = ""
        for (i in 0 until mCheckoutDataList.size) {
            var cleaning = 0.0
            // Cleaning cost is per-kilo-style multiplication of cleaningFish by buyQuantity, e.g.
            // 20.0 × 3 = 60.0; a null cleaningFish passes the nonzero test and then falls back to
            // 0.0.
            if (mCheckoutDataList.get(i).productId.cleaningFish != 0.0 && cbCleanFish) {
                cleaning = mCheckoutDataList.get(i).productId.cleaningFish?.times(
                    mCheckoutDataList.get(i).productId.buyQuantity
                ) ?: 0.0
            }
            for (j in 0 until mDeliveryDataList.size) {

                // The first delivery entry with a matching product id wins because of the break.
                if (mCheckoutDataList.get(i).productId._id == mDeliveryDataList.get(j).productId) {
                    deliveryDate = mDeliveryDataList.get(j).name!!
                    slot = mDeliveryDataList.get(j).slot!!
                    break;
                }

            }
            // Every !! here throws if that product field is null, which aborts the order before
            // any request is sent.
            val cartItem = CartItems(
                    mCheckoutDataList.get(i).productId.buyQuantity,
                    cleaning,
                    mCheckoutDataList.get(i).productId.imageOne!!,
                    mCheckoutDataList.get(i).productId.imageTwo!!,
                    walletUtilized,
                    deliveryDate,
                    slot,
                    mCheckoutDataList.get(i).productId.leftQuantity!!,
                    mCheckoutDataList.get(i).productId.maximumPrice!!,
                    mCheckoutDataList.get(i).productId.minimumPrice!!,
                    mCheckoutDataList.get(i).productId.price!!,
                    mCheckoutDataList.get(i).productId._id,
                    mCheckoutDataList.get(i).productId.quantity!!,
                    mCheckoutDataList.get(i).productId.saleQuantity!!,
                    mCheckoutDataList.get(i).productId.vendorId,
                    mCheckoutDataList.get(i).productId.name!!,
                    mCheckoutDataList.get(i).productId.size!!

            )

            mPlaceOrderDataList.add(cartItem)
        }

        // Both bodies carry the same fields; the promo variant adds mPromocode and goes to the
        // promo endpoint.
        if (mPromocode != "") {
            val postAddOrder = PostAddOrderPromo(
                mAddressId, walletAmount, mPlaceOrderDataList,
                    "normal", mTotalPrice, paymentMethod,
                     paymentMethod,
                    "Asia/Kolkata", payment_ref!!, walletUtilized, mUserID, mPromocode, this.walletAmount
            )
            addOrderPromo(auth_token, postAddOrder)
        } else {
            val postAddOrder = PostAddOrder(
                    mAddressId, walletAmount, mPlaceOrderDataList,
                    "normal", mTotalPrice, paymentMethod,
                    paymentMethod,
                    "Asia/Kolkata", payment_ref!!, walletUtilized, mUserID, this.walletAmount
            )
            addOrder(auth_token, postAddOrder)
        }

        // Analytics are logged once the request is started, independently of whether the server
        // later accepts the order.
        firebaseTracker.track(this, mUserID, FirebaseTracker.HF_PURCHASE,
            arrayOf(paymentMethod, "scr_payment", mPromoAmount.toString(), mTotalPrices.toString(), "INR"))


        val transactionTotal = mTotalPrices;
        val params = Bundle()
        // AFFILIATION carries "clean:1" when cleaning was chosen and "clean:0" otherwise.
        params.putString(FirebaseAnalytics.Param.AFFILIATION, "clean:$cleanFish");
        params.putString(FirebaseAnalytics.Param.CURRENCY, "INR")
        params.putString(FirebaseAnalytics.Param.TRANSACTION_ID, payment_ref)
        params.putDouble(FirebaseAnalytics.Param.VALUE, transactionTotal)
        params.putString(FirebaseAnalytics.Param.COUPON, mPromocode)
        params.putString(FirebaseAnalytics.Param.DISCOUNT, mPromoAmount.toString())

        firebaseTracker.trackEvents(this, mUserID, FirebaseTracker.PURCHASE, params)

    }

    /**
     * Shows the progress bar until the observer fires; status 200 opens the success screen,
     * otherwise the server message or a fallback text is shown. The request uses the auth_token
     * field.
     */
    fun addOrder(id: String, postAddOrder: PostAddOrder) {
        pbDetail1.visibility = View.VISIBLE
        mPaymentViewModel.addOrder(auth_token, postAddOrder).observe(
                this,
                Observer<PojoAddOrder> { orderResponse ->
                    pbDetail1.visibility = View.GONE
                    if (orderResponse?.statusCode == 200) {
                        showCongratsDialog()
                    } else {
                        showSnackBar(orderResponse?.message ?: "Something went wrong. Please try again")
                    }
                }
        )
    }

    /**
     * Same flow as addOrder, for the body that carries a promo code.
     */
    fun addOrderPromo(id: String, postAddOrder: PostAddOrderPromo) {
        pbDetail1.visibility = View.VISIBLE
        mPaymentViewModel.addOrderPromo(auth_token, postAddOrder).observe(
                this,
                Observer<PojoAddOrder> { orderResponse ->
                    pbDetail1.visibility = View.GONE
                    if (orderResponse?.statusCode == 200) {
                        showCongratsDialog()
                    } else {
                        showSnackBar(orderResponse?.message ?: "Something went wrong. Please try again")
                    }
                }
        )
    }

    /**
     * Passes the token on and finishes this activity so back navigation does not return to the
     * payment screen.
     */
    fun showCongratsDialog() {
        var intent = Intent(this@PaymentActivity, SuccessActivity::class.java);
        intent.putExtra("token",auth_token);
        startActivity(intent)
        finish()
    }

    /**
     * On status 200 opens ProductDetailActivity with STATUS "SUCCESS" and finishes; otherwise the
     * server message or a fallback is shown.
     */
    fun  bidPayment(price: String, payment_ref : String) {
        pbDetail1.visibility = View.VISIBLE
        mPaymentViewModel.bidPayment(auth_token, mUserID, price,payment_ref).observe(
            this,
            Observer<PojoPayment> { orderResponse ->
                pbDetail1.visibility = View.GONE
                if (orderResponse?.statusCode == 200) {
                    val intent = Intent(this, ProductDetailActivity::class.java)
                    intent.putExtra("STATUS", "SUCCESS")
                    startActivity(intent)
                    finish()
                } else {
                    showSnackBar(orderResponse?.message ?: "Something went wrong. Please try again")
                }
            }
        )
    }

    /**
     * Splits the promo amount evenly over the items, e.g. 30f over 3 items gives 10f; with a promo
     * and zero items the float division gives Infinity or NaN rather than throwing.
     */
    private fun getPromoDiscountPrice(size: Int): Float {
        var promoVendor = 0f
        if (mPromocode != "") {
            promoVendor = mPromoAmount / size
        } else {
            promoVendor = 0f
        }
        return promoVendor
    }

    /**
     * Hides the progress bar first so a failure message never appears beside a running spinner.
     */
    private fun showSnackBar(message: String) {
        pbDetail1.visibility = View.GONE
        SnackbarUtil.showWarningShortSnackbar(this, message)
    }

    override fun isMakeStatusBarTransparent(): Boolean {
        return true
    }


}
