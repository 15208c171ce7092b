/*
 * Shows one auction product, lets the customer raise a bid in fixed steps, and counts down to the
 * auction's close. onCreate reads the token and user id from preferences, asks for the profile
 * (which sets mIsBIdCharge) and for the product, whose reply goes to setData. setData fills the
 * bid fields, and only while the current time lies between the scheduled start and end does it
 * open the product's socket through the view model and start the timer. The handlers move the
 * screen through its panels and share mIsBIdCharge, mCurrentBid and mBidAmount.
 */
package app.com.hola_fish.views.activities.customer

import android.app.Activity
import android.app.Dialog
import android.app.ProgressDialog
import android.content.Intent
import android.os.Bundle
import android.os.CountDownTimer
import android.text.Html
import android.util.Log
import android.view.View
import android.view.Window
import android.view.animation.AnimationUtils
import android.widget.Button
import android.widget.TextView
import android.widget.Toast

import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import androidx.recyclerview.widget.GridLayoutManager

import app.com.hola_fish.R
import app.com.hola_fish.Utils.App
import app.com.hola_fish.Utils.AppPreferences
import app.com.hola_fish.Utils.HelperPreferences
import app.com.hola_fish.Utils.SnackbarUtil
import app.com.hola_fish.models.user.Bid.PostAddBid
import app.com.hola_fish.models.user.Bid.PostUpdateBid
import app.com.hola_fish.models.user.ProductDetail.Data
import app.com.hola_fish.models.user.ProductDetail.PojoProDuctDetail
import app.com.hola_fish.models.user.ProductDetail.SimilarProduct
import app.com.hola_fish.views.adapter.SimilarBidListAdapter
import app.com.hola_fish.views.rootView.BaseCompactActivity
import app.com.hola_fish.views.viewModel.ProfileViewModel
import app.com.hola_fish.views.viewModel.user.UserHomeViewModel

import com.bumptech.glide.Glide
import com.warkiz.widget.IndicatorSeekBar
import com.warkiz.widget.OnSeekChangeListener
import com.warkiz.widget.SeekParams

import io.socket.client.Socket

import java.text.DecimalFormat
import java.text.ParseException
import java.text.SimpleDateFormat
import java.util.ArrayList
import java.util.Date
import java.util.TimeZone

import kotlinx.android.synthetic.main.activity_product_detail.*

import org.greenrobot.eventbus.EventBus

/**
 * Implements the click and similar-list callbacks itself, so the views and the adapter call
 * straight back into this activity.
 */
class ProductDetailActivity : BaseCompactActivity(), View.OnClickListener, SimilarBidListAdapter.onSimilarClickListener {
    private val EVENT_JOIN_CONVERSATION = "usersocket"
    private val EVENT_LEAVE_CONVERSATION = "leaveConversation"
    private val EVENT_SEND_MESSAGE = "sendMessage"
    private val EVENT_RECEIVE_MESSAGE = "receiveMessage"

    /**
     * Gives the base activity this class's fully qualified name as the screen name.
     */
    override fun updateCurrentScreenName(): String {
        return this::class.java.name
    }

    private var mChatSocket: Socket? = null
    var mProgressDialog: ProgressDialog? = null
    /**
     * Resolved through ViewModelProviders on first use, so the instance is tied to this activity
     * and created only when onCreate first touches it.
     */
    val mUserHomeViewModel: UserHomeViewModel by lazy {
        ViewModelProviders.of(this).get(UserHomeViewModel::class.java)
    }
    private val mProfileViewModel: ProfileViewModel by lazy {
        ViewModelProviders.of(this).get(ProfileViewModel::class.java)
    }
    /**
     * Receives this activity, which implements the adapter's click listener interface.
     */
    private val mSimilarBidListAdapter: SimilarBidListAdapter by lazy {
        SimilarBidListAdapter(this)
    }
    var auth_token = ""
    /**
     * The chosen bid step as the seek bar's tick text, rupee sign included. Every parse strips the
     * sign and calls toInt, so each tick text must be a whole number. "₹2" is both the starting
     * value and the value restored after each submit.
     */
    private var mBidAmount = "₹2"
    /**
     * Empty until setData runs, and the submit handler calls toInt on it and on mMaxAmount.
     */
    private var mMinAmount = ""
    private var mMaxAmount = ""
    var mProductID = ""
    var mStatus = ""
    var mUserID = ""
    /**
     * Kept as text: the product's maxBid when nonzero, else its currentBid. The value "0" means no
     * bid yet, and then only the step is shown.
     */
    var mCurrentBid = ""
    /**
     * Zero sends place-bid to the payment screen. Any other value opens the bid panel directly. It
     * is set to 100 after payment or a SUCCESS status, or from the profile's bidCharge.
     */
    private var mIsBIdCharge = 0
    /**
     * Kept so that a new countdown cancels the previous one and onDestroy can stop it.
     */
    private var timer: CountDownTimer? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_product_detail)
        auth_token = AppPreferences.init(this).getString("token22")
        mUserID = AppPreferences.init(this).getString("user_id")

        rvSimilarBid.layoutManager = GridLayoutManager(this, 2)
        rvSimilarBid.adapter = mSimilarBidListAdapter
        // The profile and product requests both answer asynchronously through LiveData, so their
        // callbacks may arrive in either order.
        user_data_api()

        // With no extras at all, no product is requested.
        if (intent.extras != null) {
            if (intent.hasExtra("ProductID")) {
                val value = intent.getStringExtra("ProductID") ?: ""
                getProductByID(value)
                // Stores the id so that a later launch without the extra still loads the same
                // product from preferences.
                HelperPreferences.get(this).saveString("ProductID", intent.getStringExtra("ProductID")
                        ?: "")
            } else {
                getProductByID(HelperPreferences.get(this).getString("ProductID") ?: "")
            }

            if (intent.hasExtra("STATUS")) {
                // A SUCCESS status marks the bid charge as paid and opens the bid panel right
                // away.
                if (intent.getStringExtra("STATUS") == "SUCCESS") {
                    mIsBIdCharge = 100
                    visibleView(rlBidBottom1)
                    rlBidBottom.visibility = View.VISIBLE
                }
            }
        }

        val getCartCount = AppPreferences.init(App.getAppContext()).getString("TOTAL_COUNT")
        tvCartCount.text = "" + getCartCount
        btnPlaceBid.setOnClickListener((this))
        ivBack.setOnClickListener(this)
        btnCheck.setOnClickListener(this)
        btnBidSubmit.setOnClickListener(this)
        tvItemName.setOnClickListener((this))
        ivCartData.setOnClickListener((this))
        ivShareData.setOnClickListener((this))
        // The seek bar (named listener) sets the step and previews the resulting bid live as the
        // thumb moves.
        listener.setOnSeekChangeListener(object : OnSeekChangeListener {
            override fun onSeeking(seekParams: SeekParams) {
                Log.i("TAG1", seekParams.seekBar.progress.toString())
                Log.i("TAG2", seekParams.progress.toString())
                Log.i("TAG3", seekParams.progressFloat.toString())
                Log.i("TAG4", seekParams.fromUser.toString())
                Log.i("TAG5", seekParams.thumbPosition.toString())
                Log.i("TAG61", seekParams.tickText)
                mBidAmount = seekParams.tickText.toString()
                if (mCurrentBid != "0") {
                    // mCurrentBid is rewritten in the one-decimal form, so later submits send the
                    // rounded value. For example, bid "150" with tick "₹5" shows "₹155/kg", and
                    // "150.26" becomes "150.3".
                    mCurrentBid = format.format(mCurrentBid.toDouble())
                    val sMum = format.format(mCurrentBid.toDouble() + mBidAmount.replace("₹", "").toInt())
                    tvCurrentbid.text = "₹$sMum/kg"
                } else {
                    tvCurrentbid.text = "$mBidAmount/kg"
                }
            }

            override fun onStartTrackingTouch(seekBar: IndicatorSeekBar) {

            }

            override fun onStopTrackingTouch(seekBar: IndicatorSeekBar) {

            }
        })

        // Bid results from the view model go to BidUpdateObserver, which is bound to this
        // activity's lifecycle.
        mUserHomeViewModel.onBidSuccess().observe(this, BidUpdateObserver(this))
    }

    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.ivBack -> finish()
            R.id.btnBidSubmit -> {
                // Only the step is sent as the bid amount, not the previewed total. The user id
                // goes in twice.
                val mBidAmount1 = mBidAmount.replace("₹", "").toInt()
                val mMaxAmount1 = mMaxAmount.toInt()
                val mMinAmount1 = mMinAmount.toInt()
                val mCurrentBid1 = mCurrentBid.toDouble()
                val mName = AppPreferences.init(this).getString("username")

                val addBid = PostAddBid(mBidAmount1, mMaxAmount1, mMinAmount1, mProductID, mStatus, mUserID, mCurrentBid1, mName, mUserID)
                mUserHomeViewModel.addBid(auth_token, addBid)
                // Resets the seek bar and the step together, so the next opening of the panel
                // starts from the initial values.
                listener.setProgress(1F)
                mBidAmount = "₹2"
                rlBidBottom.visibility = View.GONE
                rlBidBottom1.visibility = View.GONE
                // After submitting, the bid panels give way to the pay panel, whose btnCheck
                // closes the screen.
                liPayBottom.visibility = View.VISIBLE
                visibleView(liPayBottom1)
            }
            R.id.btnPlaceBid -> {
                if (mIsBIdCharge == 0) {
                    // Request code 123 is matched in onActivityResult.
                    val intent = Intent(this, BidPaymentactivity::class.java)
                    startActivityForResult(intent, 123)
                } else {
                    visibleView(rlBidBottom1)
                    rlBidBottom.visibility = View.VISIBLE
                    // Repeats the seek-bar computation so that the panel opens already showing the
                    // current bid plus the step.
                    if (mCurrentBid != "0") {
                        mCurrentBid = format.format(mCurrentBid.toDouble())
                        val sMum = format.format(mCurrentBid.toDouble() + mBidAmount.replace("₹", "").toInt())
                        tvCurrentbid.text = "₹$sMum/kg"
                    } else {
                        tvCurrentbid.text = "$mBidAmount/kg"
                    }
                }
            }
            R.id.tvItemName -> {
                val mName = AppPreferences.init(this).getString("username")

                // Posts a CLOSE update carrying the current bid both as text and as a number. It
                // throws if mCurrentBid is not numeric.
                val updataBid = PostUpdateBid("", mCurrentBid, mCurrentBid.toDouble(), mProductID, "CLOSE", mName, mUserID, mUserID)
                mUserHomeViewModel.updateBid(auth_token, updataBid)
            }


            R.id.ivCartData -> {
                startActivity(Intent(this, CartActivity::class.java))
                // Finishes this screen, so going back from the cart does not return here.
                finish()
            }
            R.id.ivShareData -> {
                // Any exception is swallowed, for example when no app can handle the share intent,
                // so the tap does nothing instead of crashing.
                try {
                    val shareIntent = Intent(Intent.ACTION_SEND)
                    shareIntent.action = Intent.ACTION_SEND
                    shareIntent.putExtra(Intent.EXTRA_TEXT, "Order fresh fish online from holafish. download the app here.\n\n" +
                            "https://play.google.com/store/apps/details?id=" +
                            "app.com.hola_fish" +
                            "\n\n")
                    shareIntent.type = "text/plain"
                    startActivity(shareIntent)
                } catch (e: Exception) {
                }
            }

            R.id.btnCheck -> {
                liPayBottom.visibility = View.GONE
                finish()
            }
        }
    }

    /**
     * Sets visibility before starting the animation, so the slide-up plays on a view that is
     * already shown.
     */
    private fun visibleView(view: View) {
        val animation = AnimationUtils.loadAnimation(this, R.anim.smooth_slide_up)
        view.visibility = View.VISIBLE
        view.startAnimation(animation)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Only the request code is checked, so any return from the payment screen sets the charge
        // flag and opens the bid panel.
        if (requestCode == 123) {
            data?.getStringExtra("result")
            mIsBIdCharge = 100
            visibleView(rlBidBottom1)
            rlBidBottom.visibility = View.VISIBLE
        }
    }


    /**
     * Shows the spinner until the reply arrives. Status 200 reveals the button and the content and
     * hands the data to setData; any other status shows the message.
     */
    fun getProductByID(id: String) {
        pbDetail.visibility = View.VISIBLE
        mUserHomeViewModel.productDetailById(auth_token, id, "AUCTION").observe(this, object : Observer<PojoProDuctDetail> {
            override fun onChanged(t: PojoProDuctDetail?) {
                pbDetail.visibility = View.GONE
                // t!! throws if the LiveData emits null.
                if (t!!.statusCode == 200) {
                    btnPlaceBid.visibility = View.VISIBLE
                    svPDetail.visibility = View.VISIBLE
                    setData(t.data)
                    val list = ArrayList<SimilarProduct>()

                    for (i in 0 until t.data.similarProducts.size) {
                        if (t.data.similarProducts[i].productId != null) {
                            list.add(t.data.similarProducts[i])
                        }
                    }
                    tvSimilarPro.visibility = View.GONE
                } else {
                    showSnackBar(t.message)
                }
            }
        })
    }

    /**
     * Also hides the detail spinner, so an error reply does not leave it spinning.
     */
    private fun showSnackBar(message: String) {
        pbDetail.visibility = View.GONE
        SnackbarUtil.showWarningShortSnackbar(this, message)
    }

    private fun setData(data: Data) {
        mStatus = data.product.productId.status
        mMinAmount = data.product.productId.minimumPrice.toString()
        mMaxAmount = data.product.productId.maximumPrice.toString()
        mProductID = data.product.productId._id
        // Example: maxBid 180.0 gives "180.0". A maxBid of 0.0 falls back to the currentBid text.
        if (data.product.productId.maxBid != 0.0) {
            mCurrentBid = "" + data.product.productId.maxBid
        } else {
            mCurrentBid = data.product.productId.currentBid
        }

        var startDate = data.product.scheduledAt
        // The literal 'Z' is not parsed as a zone, so the zone is set to UTC explicitly. Without
        // it the times would be read in the device's local zone. These parses sit outside the try
        // below, so a mismatched string throws here.
        val format = SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'")
        format.timeZone = TimeZone.getTimeZone("UTC")
        val date = format.parse(startDate)
        // Converts milliseconds to whole epoch seconds, the unit used in all comparisons below.
        val start = date.time / 1000
        println("start is $start")

        var endDate = data.product.unScheduleAt
        val date1 = format.parse(endDate)
        val end = date1.time / 1000
        println("end is $end")

        val current = System.currentTimeMillis() / 1000
        Log.e("TAG", "setData: " + current.toString())
        // The test is strict, so a time exactly at start or end counts as outside and hides the
        // place-bid button.
        if (current > start && current < end) {
            mUserHomeViewModel.setUpChatSocket(mProductID)
            btnPlaceBid.visibility = View.VISIBLE

            Log.e("TAG", "setData: AUction start")


            try {
                val date = format.parse(startDate)
                val date1 = format.parse(endDate)
                printDifference(date, date1, current.toString(), end)
            } catch (e: ParseException) {
                e.printStackTrace()
            }


        } else {
            btnPlaceBid.visibility = View.GONE
        }

        if (current < end) {
            Log.e("TAG", "setData: AUction end")

        }



        Glide.with(this).load(data.product.productId.imageOne).into(ivImage1)
        tvItemName.text = data.product.productId.name
        tvSize.text = data.product.productId.size
        tvDescription.text = Html.fromHtml(data.product.productId.description)
        // The initial text shows the bid without the step. The step is added only once the panel
        // or seek bar is used.
        tvCurrentbid.text = "₹$mCurrentBid/kg"
        tvMinPrice.text = "₹${data.product.productId.minimumPrice}"
        tvMaxPrice.text = "₹${data.product.productId.maximumPrice}"
    }


    /**
     * "0.#" keeps at most one decimal and drops a trailing zero: 155.0 gives "155", 150.26 gives
     * "150.3".
     */
    var format: DecimalFormat = DecimalFormat("0.#")
    fun printDifference(startDate: Date, endDate: Date, currentTimeStamp: String, endTimeStamp: Long) {

        // Remaining seconds are end minus now. The two Date arguments are only printed.
        var different: Long = endTimeStamp - Integer.parseInt(currentTimeStamp)
        println("startDate : $startDate")
        println("endDate : $endDate")
        println("different : $different")

        tvTime.visibility = View.VISIBLE

        // counts down the seconds left until the auction ends
        timer?.cancel()
        // Ticks each second for the remaining time. Example: 3725 s shows 01:02:05. Hours are not
        // wrapped at 24, so 90000 s shows 25:00:00.
        timer = object : CountDownTimer(different * 1000, 1000) {
            override fun onTick(millisUntilFinished: Long) {
                different = millisUntilFinished / 1000
                val hours = different / 3600
                val minutes = different % 3600 / 60
                val seconds = different % 60
                tvTime.text = String.format("%02d:%02d:%02d", hours, minutes, seconds)
            }

            override fun onFinish() {
                // Hides only the clock. The place-bid button keeps whatever visibility setData
                // gave it.
                tvTime.visibility = View.GONE
            }
        }
        timer?.start()

    }
    /*.................... User Profile ............*/
    private fun user_data_api() {
        // Status 200 copies bidCharge into mIsBIdCharge, overwriting any value set earlier in
        // onCreate. Any other status, or a null body via it!!, goes to the error path.
        mProfileViewModel.getUserProfileData(mUserID, auth_token).observe(this, Observer {
            when (it?.statusCode) {
                200 -> {
                    mIsBIdCharge = it.data.bidCharge
                }
                else -> {
                    showSnackBar(it!!.message)
                }
            }
        })
    }

    fun showDialog(activity: Activity, msg: String) {
        // Shows a non-cancelable dialog, so its button is the only way out: it opens the cart and
        // closes this screen.
        val dialog = Dialog(this)
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
        dialog.setCancelable(false)
        dialog.setContentView(R.layout.dialog_win)

        val text = dialog.findViewById<Button>(R.id.btn_dialog)
        text.setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View?) {
                dialog.dismiss()
                val intent = Intent(this@ProductDetailActivity, CartActivity::class.java)
                startActivity(intent)
                finish()
            }
        })

        dialog.show()
    }

    fun bitClose(activity: Activity, msg: String) {
        // Shows msg in a non-cancelable dialog whose button dismisses it and closes this screen.
        val dialog = Dialog(this)
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
        dialog.setCancelable(false)
        dialog.setContentView(R.layout.dialog_close_bid)

        val textMsg = dialog.findViewById<TextView>(R.id.text_dialog1)
        textMsg.text = msg

        val text = dialog.findViewById<Button>(R.id.btn_dialog)
        text.setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View?) {
                dialog.dismiss()
                finish()
            }
        })

        dialog.show()
    }


    /**
     * A similar item's add action goes to the cart with that item's own product and vendor ids.
     */
    override fun onAddSimilarTO(productID: String, vendorID: String) {
        addToCart(productID, vendorID)
    }

    override fun onBuySimilarTO(productID: String, vendorID: String) {

    }

    /******************add to cart Api************/
    private fun addToCart(mProductID: String, mVendorID: String) {
        pbHome.visibility = View.VISIBLE
        // The parameters shadow the mProductID field, so the similar item's id is sent, not this
        // page's product. On success it posts the string "hitapi" on the default EventBus for any
        // subscribers.
        mUserHomeViewModel.addToCart(auth_token, mProductID, mVendorID, mUserID).observe(this, Observer {
            pbHome.visibility = View.GONE
            if (it!!.statusCode == 200) {
                Toast.makeText(this, getString(R.string.Add_to_cart_successfully), Toast.LENGTH_SHORT).show()
                EventBus.getDefault().post("hitapi")
            } else {
                showSnackBar(it.message)
            }
        })
    }

    /**
     * Tells the base activity to draw this screen under a transparent status bar.
     */
    override fun isMakeStatusBarTransparent(): Boolean {
        return true
    }

    override fun onDestroy() {
        super.onDestroy()
        // Stops the countdown so that onTick does not update views after the activity is gone.
        timer?.cancel()
    }
}
