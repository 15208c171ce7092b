/*
 * Runs the customer checkout screen. It takes the cart rows passed in the intent under
 * "CHECKOUTLIST", sums their prices and shows the item subtotal, delivery fee, cleaning charge,
 * promo and wallet deductions and the total. Two running doubles, mTotalPrice for items and
 * mTotalPrices for the payable amount, are changed in place by the checkbox listeners, the promo
 * callback and the list callbacks, while getTotalPrice rebuilds a total from the displayed texts.
 * The pay button needs an address from SavedAddressActivity, then delivery slots picked in a
 * bottom sheet, and only then passes every amount on to PaymentActivity.
 */
package app.com.hola_fish.views.activities.customer

import android.content.Intent
import android.icu.text.DecimalFormat
import android.os.Bundle
import android.util.DisplayMetrics
import android.view.Gravity
import android.view.View
import android.view.WindowManager
import android.widget.Button
import android.widget.Toast

import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import app.com.hola_fish.R
import app.com.hola_fish.Utils.AppPreferences
import app.com.hola_fish.Utils.SnackbarUtil
import app.com.hola_fish.data.DatabaseHandler
import app.com.hola_fish.models.PojoPromo
import app.com.hola_fish.models.PostApplyPromo
import app.com.hola_fish.models.deliverySlot
import app.com.hola_fish.models.user.cart.Data
import app.com.hola_fish.models.user.payment.CartItems
import app.com.hola_fish.views.activities.PaymentActivity
import app.com.hola_fish.views.adapter.CheckoutListAdapter
import app.com.hola_fish.views.adapter.CheckoutListAdapter.OnCheckoutCLick
import app.com.hola_fish.views.adapter.RecyclerDeliverySlotAdapter
import app.com.hola_fish.views.rootView.BaseCompactActivity
import app.com.hola_fish.views.viewModel.ProfileViewModel
import app.com.hola_fish.views.viewModel.user.CartViewModel
import app.com.hola_fish.views.viewModel.user.PaymentViewModel

import com.alvorio.dailyhoroscope.view.helper.FirebaseTracker
import com.google.android.material.bottomsheet.BottomSheetDialog

import kotlinx.android.synthetic.main.activity_checkout.*

import java.util.ArrayList

/**
 * Serves as the click listener for the back, address, apply, edit and pay views, and as the
 * adapter's OnCheckoutCLick callback for list updates (onCLick) and removals (onDelete).
 */
class CheckoutActivity : BaseCompactActivity(), View.OnClickListener, OnCheckoutCLick {
    /**
     * Working copy of the checkout rows that every price loop reads; onDelete removes from it at
     * the same position it removes from deliverySlotItems.
     */
    private var mCheckoutDataList = ArrayList<Data>()
    private val mCartViewModel by lazy {
        ViewModelProviders.of(this).get(CartViewModel::class.java)
    }
    /**
     * Sum of each item's price times buyQuantity, using maxBid instead of price when maxBid is
     * non-null and not zero. Example: maxBid 250.0 with buyQuantity 2, plus a price-only item at
     * 100.0 × 1, gives 600.0. applyPromoCode lowers it by the discount.
     */
    var mTotalPrice = 0.0
    /**
     * Payable running total: mTotalPrice plus mDeliveryCharge, then moved by cleaning charges and
     * by 100 when cbUseBidAmount changes. walletVisibility compares it with 400, so it must be
     * updated before that call.
     */
    var mTotalPrices = 0.0
    /**
     * Cleaning charge now counted, as cleaningFish × buyQuantity summed over the items. It is
     * written to tvFishAmount, which getTotalPrice parses back.
     */
    var mCleanFish = 0.0
    var mPlaceOrderDataList: ArrayList<CartItems> = ArrayList()
    /**
     * Slots chosen in the bottom sheet. While it is empty, the pay button opens the slot picker
     * instead of going to payment. It is sent as DELIVERYLIST.
     */
    var mDeliveryDetails: ArrayList<deliverySlot> = ArrayList()
    /**
     * Set only from the SavedAddressActivity result. While it is empty, the pay button shows a
     * snackbar and stops there.
     */
    var mAddressId: String = ""
    var mUserID: String = ""
    var mUseremail: String = ""
    var mUserphone: String = ""
    /**
     * Delivery fee taken from the profile response. It stays 0 until user_data_api's observer sets
     * it and recomputes the totals with it.
     */
    var mDeliveryCharge: Int = 0
    var walletAmount: String = ""
    var auth_token: String = ""
    /**
     * Promo discount in the same units as the prices, set by applyPromoCode. getTotalPrice
     * subtracts it only when it is above zero and the promo field is not blank.
     */
    var promoTotal: Float = 0.0f

    /**
     * Follows cbCleanFish. onCLick and onDelete read it to add cleaning charges back after they
     * rebuild the totals from zero.
     */
    var isCleanFish = false
    var cleanPrice = 0

    /**
     * The adapter gets this activity as its OnCheckoutCLick callback, which routes list changes to
     * onCLick and onDelete.
     */
    private val mCheckoutListAdapter: CheckoutListAdapter by lazy {
        CheckoutListAdapter(this)
    }
    private val mProfileViewModel by lazy {
        ViewModelProviders.of(this).get(ProfileViewModel::class.java)
    }
    private val mPaymentViewModel by lazy {
        ViewModelProviders.of(this).get(PaymentViewModel::class.java)
    }
    /**
     * Slot details for each checkout item, looked up in the local database by product id in item
     * order. The slot picker is built from this list, and onDelete removes the entry at the
     * deleted row's position.
     */
    var deliverySlotItems= ArrayList<deliverySlot>()
    private val mDatabaseHandler by lazy {
        DatabaseHandler.getInstance(this)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_checkout)
        // The token and user id are read before any request that sends them.
        auth_token = AppPreferences.init(this).getString("token22")
        mUserID = AppPreferences.init(this).getString("user_id")
        // Starts the cleaning display at zero so getTotalPrice can parse tvFishAmount before the
        // checkbox is touched.
        tvFishAmount.setText("₹" + 0)


        rvCheckout?.adapter = mCheckoutListAdapter
        // This profile request fills only walletAmount and the wallet checkbox label.
        // user_data_api makes a second profile request for the remaining fields.
        mProfileViewModel.getUserProfileData(
            AppPreferences.init(this).getString("user_id"),
            AppPreferences.init(this).getString("token22")
        ).observe(
            this,
            Observer { mUserProfileData ->
                if (mUserProfileData?.statusCode == 200) {
                    walletAmount = mUserProfileData.data.walletAmount
                    cbwalletAmount.text = "Use wallet amount ₹" + walletAmount
                }
            })
        user_data_api()
        // Without extras the list stays empty and every total stays zero.
        if (intent.extras != null) {
            var mDataList =
                intent.getParcelableArrayListExtra<Data>("CHECKOUTLIST")
            // The !! throws if the CHECKOUTLIST extra is missing.
            mCheckoutDataList.addAll(mDataList!!)
            val mCartDataList = intent.getParcelableArrayListExtra<Data>("CHECKOUTLIST")
            // The adapter is filled from the same extra, read a second time.
            mCheckoutListAdapter.updateList(mCartDataList!!)
            mDeliveryDetails = ArrayList<deliverySlot>()
            if (mDeliveryDetails.size == 0) {
                btnProceedPay.setText("Select Delivery Option")
                btnProceedEdit.visibility = View.GONE
            } else {
                btnProceedPay.setText("Continue to payment")
                btnProceedEdit.visibility = View.VISIBLE
            }
            // The views are written inside the loop, so they end up showing the sums over all
            // items. Each pass also fetches that item's slot details.
            for (i in mCheckoutDataList.indices) {
                // Uses maxBid when it is set and non-zero, otherwise price (0.0 if null), and
                // multiplies by buyQuantity.
                mTotalPrice += ((if (mCheckoutDataList[i].productId.maxBid != 0.0 && mCheckoutDataList[i].productId.maxBid != null) mCheckoutDataList[i].productId.maxBid
                    ?: 0.0 else
                    mCheckoutDataList[i].productId.price ?: 0.0) * mCheckoutDataList[i].productId.buyQuantity)
                tvPaidAmount?.text = "₹" + DecimalFormat("##.##").format(mTotalPrice)
                tvDeliveryFee?.text = "₹" + mDeliveryCharge
                mTotalPrices = mTotalPrice + mDeliveryCharge
                walletVisibility()
                tvTotal?.text = "₹" + DecimalFormat("##.##").format(mTotalPrices)
                // Keeps deliverySlotItems in the same order as mCheckoutDataList, which onDelete
                // relies on when removing by position.
                deliverySlotItems.add(mDatabaseHandler.getSlotDetails(mCheckoutDataList.get(i).productId._id))
            }
        }
        btnProceedEdit.setOnClickListener(this)
        btnProceedPay.setOnClickListener(this)
        ivBacks.setOnClickListener(this)
        tvAddress.setOnClickListener(this)
        btnApply.setOnClickListener(this)

        // Checking the box sums cleaningFish × buyQuantity over all items with a non-zero charge
        // and adds the sum to mTotalPrices. Example: 30.0 × 2 plus 20.0 × 1 gives 80.0.
        cbCleanFish.setOnCheckedChangeListener { buttonView, isChecked ->
            isCleanFish = isChecked
            if (isChecked) {
                mCleanFish = 0.0
                for (i in mCheckoutDataList.indices) {
                    if (mCheckoutDataList[i].productId.cleaningFish != 0.0) {
                        mCleanFish += (mCheckoutDataList[i].productId.cleaningFish
                            ?: 0.0) * mCheckoutDataList[i].productId.buyQuantity
                    }
                }
                mTotalPrices += mCleanFish
                walletVisibility()
                tvFishAmount?.text = "₹" + DecimalFormat("##.##").format(mCleanFish)
                // The displayed total comes from getTotalPrice, which rebuilds it from
                // tvPaidAmount, the tvFishAmount just set and the fee, not from mTotalPrices.
                tvTotal?.text = "₹" + DecimalFormat("##.##").format(getTotalPrice())
            } else {
                // Unchecking the box zeroes the display first, then sums cleaningFish ×
                // buyQuantity over every item and subtracts that sum from mTotalPrices.
                mCleanFish = 0.0
                tvFishAmount?.text = "₹" + 0
                for (i in mCheckoutDataList.indices) {
                    mCleanFish += (mCheckoutDataList[i].productId.cleaningFish
                        ?: 0.0) * mCheckoutDataList[i].productId.buyQuantity
                }
                mTotalPrices -= mCleanFish
                walletVisibility()
                tvTotal?.text = "₹" + DecimalFormat("##.##").format(getTotalPrice())
            }
        }
        // Moves mTotalPrices by a flat 100 and shows it directly, without calling getTotalPrice.
        // The checked state is passed on as the cbUseBidAmount extra.
        cbUseBidAmount.setOnCheckedChangeListener { buttonView, isChecked ->
            if (isChecked) {
                mTotalPrices -= 100
                tvTotal?.text = "₹" + DecimalFormat("##.##").format(mTotalPrices)
            } else {
                mTotalPrices += 100
                walletVisibility()
                tvTotal?.text = "₹" + DecimalFormat("##.##").format(mTotalPrices)
            }
        }
        // Toggling the wallet box only refreshes visibility and the shown total; getTotalPrice
        // does the deduction.
        cbwalletAmount.setOnCheckedChangeListener { buttonView, isChecked ->
            walletVisibility()
            tvTotal?.text = "₹" + DecimalFormat("##.##").format(getTotalPrice())
        }
    }

    /**
     * Shows the wallet offer and checkbox only when mTotalPrices is at least 400, and shows the
     * wallet fee row only when the box is also checked. Below 400 it hides all four views but
     * leaves the box's checked state unchanged. getTotalPrice then skips the deduction because it
     * checks visibility first.
     */
    fun walletVisibility(){
        if (mTotalPrices >=400) {
            walletOffers.visibility = View.VISIBLE
            cbwalletAmount.visibility = View.VISIBLE
            if (cbwalletAmount.isChecked) {
                walletText.visibility = View.VISIBLE
                tvwalletFee.text = "₹" + walletAmount
                tvwalletFee.visibility = View.VISIBLE
            } else {
                walletText.visibility = View.GONE
                tvwalletFee.visibility = View.GONE
            }
        } else {
            walletOffers.visibility = View.GONE
            cbwalletAmount.visibility = View.GONE
            walletText.visibility = View.GONE
            tvwalletFee.visibility = View.GONE
        }
    }

    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.ivBacks -> {
                finish()
            }
            // Request code 1233 is matched in onActivityResult to read back the chosen address.
            R.id.tvAddress -> {
                startActivityForResult(
                    Intent(
                        this@CheckoutActivity,
                        SavedAddressActivity::class.java
                    ), 1233
                )
            }
            R.id.btnProceedEdit -> {
                // Discard the chosen delivery slots and reopen the slot picker
                mDeliveryDetails = ArrayList<deliverySlot>()
                // Takes the slot-based cleaning charge out of the payable total and zeroes it, so
                // the next slot selection counts from zero.
                mTotalPrices -= mCleanFish
                mCleanFish = 0.0
                // Reruns the pay branch, which opens the slot sheet because mDeliveryDetails is
                // now empty, provided an address is set.
                btnProceedPay.performClick()
            }
            // Goes through three stages: with no address it shows a snackbar, with no slots it
            // opens the slot picker, and otherwise it hands off to PaymentActivity.
            R.id.btnProceedPay -> {
                if (mAddressId == "") {
                    showSnackBar("Please select address")
                } else {
                    if (mDeliveryDetails.size==0){
                        // RecyclerDeliverySlotAdapter.json is a class-level list that the sheet's
                        // button reads back as the chosen slots. Clearing it first stops choices
                        // from an earlier sheet carrying over.
                        RecyclerDeliverySlotAdapter.json.clear()
                        var dialog = BottomSheetDialog(this)
                        var view = layoutInflater.inflate(R.layout.layout_deliverslot, null)
                        dialog.setContentView(view)
                        val displaymetrics = DisplayMetrics()
                        windowManager.getDefaultDisplay().getMetrics(displaymetrics)
                        // This width and one-third-screen height are replaced by the
                        // MATCH_PARENT/WRAP_CONTENT layout set just below.
                        val width: Int = displaymetrics.widthPixels+20
                        val height: Int = displaymetrics.heightPixels/3
                        dialog.window!!.setLayout(width, height)
                        val bottomSheet = dialog.window!!
                        bottomSheet.setGravity(Gravity.BOTTOM)
                        bottomSheet.setLayout(
                            WindowManager.LayoutParams.MATCH_PARENT,
                            WindowManager.LayoutParams.WRAP_CONTENT
                        )


                        val recyclerView =
                            dialog.findViewById<RecyclerView>(R.id.recycler_view) as RecyclerView
                        recyclerView.layoutManager =
                            LinearLayoutManager(this)
                        recyclerView.setHasFixedSize(true)
                        // The slot list shown is the per-item slot details gathered in onCreate.
                        recyclerView.adapter = RecyclerDeliverySlotAdapter(this,deliverySlotItems)
                        val btbPayment = view.findViewById<Button>(R.id.btnPayment)
                        btbPayment.setOnClickListener(object : View.OnClickListener{
                            override fun onClick(v: View?) {
                                mDeliveryDetails = RecyclerDeliverySlotAdapter.json
                                // Sets the same button label and edit visibility as the other
                                // places that reset mDeliveryDetails.
                                if (mDeliveryDetails.size == 0) {
                                    btnProceedPay.text = "Select Delivery Option"
                                    btnProceedEdit.visibility = View.GONE
                                } else {
                                    btnProceedPay.text = "Continue to payment"
                                    btnProceedEdit.visibility = View.VISIBLE
                                }
                                try {
                                    var flag=false
                                    for (j in 0 until mDeliveryDetails.size) {
                                        // A slot whose getProductName() is "yes" adds the cleaning
                                        // charge of the checkout items whose product id equals its
                                        // getItemProductId(). Example: cleaningFish 25.0 ×
                                        // buyQuantity 2 adds 50.0.
                                        if (mDeliveryDetails.get(j).getProductName() == "yes") {
                                              val cleanBefore = mCleanFish
                                              for (i in mCheckoutDataList.indices) {

                                                  if (mCheckoutDataList[i].productId.cleaningFish != 0.0
                                                      && mCheckoutDataList[i].productId._id==mDeliveryDetails.get(j).getItemProductId()) {
                                                    this@CheckoutActivity.mCleanFish += (mCheckoutDataList[i].productId.cleaningFish ?: 0.0) * mCheckoutDataList[i].productId.buyQuantity
                                             }
                                           }
                                        // Only the increase this slot caused, mCleanFish minus
                                        // cleanBefore, is added to mTotalPrices.
                                        mTotalPrices += mCleanFish - cleanBefore
                                        walletVisibility()
                                        flag=true
                                      }
                                    }
                                    if (flag) {
                                        tvFishAmount?.text = "₹" + DecimalFormat("##.##").format(mCleanFish)
                                    }else{
                                        tvFishAmount?.text = "₹" + DecimalFormat("##.##").format(mCleanFish)
                                    }
                                    // The total is rebuilt from the views after tvFishAmount has
                                    // been updated.
                                    tvTotal?.text = "₹" + DecimalFormat("##.##").format(getTotalPrice())
                                    dialog.dismiss()
                                }catch (e: Exception) {
                                }
                            }
                        })
                        dialog.show()
                    }else {
                        mTotalPrices =
                            tvTotal.text.toString().replace("₹","").toDouble()
                        walletVisibility()
                        var intent = Intent(this@CheckoutActivity, PaymentActivity::class.java)
                        // PaymentActivity receives the payable total, the item subtotal, every
                        // checkbox state, the contact details, the address, the promo code and
                        // amount, the wallet amount, and the slot and item lists.
                        intent.putExtra("TOTAL", mTotalPrices)
                        intent.putExtra("TOTALPRICE", mTotalPrice)
                        intent.putExtra("NAVIGATION", "PURCHASE")
                        intent.putExtra("cbUseBidAmount", cbUseBidAmount.isChecked)
                        intent.putExtra("cbCleanFish", cbCleanFish.isChecked)
                        intent.putExtra("EMAIL", mUseremail)
                        intent.putExtra("CONTACT", mUserphone)
                        intent.putExtra("ADDRESSID", mAddressId)
                        intent.putExtra("PROMOCODE", etPromoCode.text.toString().trim())
                        intent.putExtra("PROMOAMOUNT", promoTotal)
                        intent.putExtra("WALLETAMOUNT", walletAmount)
                        intent.putExtra("cbWALLETAMOUNT", cbwalletAmount.isChecked)
                        intent.putParcelableArrayListExtra("DELIVERYLIST", mDeliveryDetails)
                        intent.putParcelableArrayListExtra("CHECKOUTLIST", mCheckoutDataList)
                        startActivity(intent)
                        // finish() does not stop this block; the analytics event below still runs
                        // with the same values.
                        finish()
                        //Firebase Event
                        var context = this@CheckoutActivity
                        // Logs a purchase attempt with the payable total, promo code and discount,
                        // the cleaning choice and the item count.
                        var tracker = FirebaseTracker()
                        var bundle1 = Bundle()
                        bundle1.putString("currency", "INR")
                        bundle1.putString("transaction_id", "Checkout Activity")
                        bundle1.putDouble("value", mTotalPrices)
                        bundle1.putString("coupon", etPromoCode.text.toString().trim())
                        bundle1.putString("discount", promoTotal.toString())
                        bundle1.putString("content", "Clean:"+isCleanFish)
                        bundle1.putString("items", mCheckoutDataList.size.toString())
                        tracker.trackEvents(context, "", FirebaseTracker.HF_PURCHASE_ATTEMPT, bundle1)
                    }
                }
            }
            R.id.btnApply -> {

                    // Sends the current item subtotal, the trimmed promo text and the user id; the
                    // answer is handled in applyPromoCode's observer.
                    applyPromoCode(
                        PostApplyPromo(
                            mTotalPrice,
                            etPromoCode.text.toString().trim(),
                            mUserID
                        )
                    )

            }
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Only a successful result for request 1233 is handled. The !! calls throw if the result
        // has no data or lacks the id or name extra.
        if (requestCode == 1233 && resultCode == RESULT_OK) {
            mAddressId = data!!.getStringExtra("id")!!
            tvAddress?.text = data.getStringExtra("name")!!
        }
    }

    /**
     * Builds the payable amount from the displayed item subtotal and cleaning charge plus
     * mDeliveryCharge. It subtracts promoTotal when a promo is entered and positive, and
     * walletAmount when the wallet box is visible and checked. Example: ₹500 items, ₹40 cleaning,
     * fee 30, promo 50 and a visible, checked wallet of 100 give 420. Because it reads the texts,
     * tvPaidAmount and tvFishAmount must be updated before it is called.
     */
    private fun getTotalPrice(): Double {
        if (etPromoCode.text.toString().trim() != "" && promoTotal > 0) {
            var total =
                tvPaidAmount?.text.toString().replace("₹", "")
                    .toDouble() + tvFishAmount?.text.toString().replace("₹", "")
                    .toDouble() + mDeliveryCharge - promoTotal
            if (cbwalletAmount.visibility == View.VISIBLE) {
                if (cbwalletAmount.isChecked)
                    total = total - walletAmount.toDouble()
            }

            return total
        } else {
            var total =
                tvPaidAmount?.text.toString().replace("₹", "")
                    .toDouble() + tvFishAmount?.text.toString().replace("₹", "")
                    .toDouble() + mDeliveryCharge
            if (cbwalletAmount.visibility == View.VISIBLE) {
                if (cbwalletAmount.isChecked)
                    total = total - walletAmount.toDouble()
            }
            return total
        }

    }

    /**
     * Gives BaseCompactActivity this class's name as the screen name.
     */
    override fun updateCurrentScreenName(): String {
        return javaClass.name
    }


    /**
     * Adapter callback with the new item list. It clears the chosen slots and the cleaning charge,
     * replaces mCheckoutDataList, rebuilds both totals from zero, and adds cleaning charges back
     * if isCleanFish is set. Slots must then be picked again before payment.
     */
    override fun onCLick(dataList: List<Data>) {
        mCleanFish = 0.0
        mDeliveryDetails = ArrayList<deliverySlot>()
        if (mDeliveryDetails.size == 0) {
            btnProceedPay.text = "Select Delivery Option"
            btnProceedEdit.visibility = View.GONE
        } else {
            btnProceedPay.text = "Continue to payment"
            btnProceedEdit.visibility = View.VISIBLE
        }
        tvFishAmount.text = "₹" + 0
        mCheckoutDataList.clear()
        mTotalPrice = 0.0
        mTotalPrices = 0.0
        mCheckoutDataList.addAll(dataList)
        for (i in mCheckoutDataList.indices) {
            mTotalPrice += ((if (mCheckoutDataList[i].productId.maxBid != 0.0 && mCheckoutDataList[i].productId.maxBid != null) mCheckoutDataList[i].productId.maxBid
                ?: 0.0 else
                mCheckoutDataList[i].productId.price ?: 0.0) * mCheckoutDataList[i].productId.buyQuantity)
            tvPaidAmount?.text = "₹" + DecimalFormat("##.##").format(mTotalPrice)
            tvDeliveryFee?.text = "₹" + mDeliveryCharge
            mTotalPrices = mTotalPrice + mDeliveryCharge
            walletVisibility()
            tvTotal?.text = "₹" + DecimalFormat("##.##").format(getTotalPrice())
        }
        // Adds each item's cleaning charge to both mCleanFish and mTotalPrices, refreshing the
        // views after each one.
        if (isCleanFish) {
            mCleanFish = 0.0
            for (i in 0 until mCheckoutDataList.size) {
                if (mCheckoutDataList[i].productId.cleaningFish != 0.0) {
                    mCleanFish += (mCheckoutDataList[i].productId.cleaningFish
                        ?: 0.0) * mCheckoutDataList[i].productId.buyQuantity
                    mTotalPrices += (mCheckoutDataList[i].productId.cleaningFish ?: 0.0) * mCheckoutDataList[i].productId.buyQuantity
                    walletVisibility()
                    tvFishAmount?.text = "₹" + DecimalFormat("##.##").format(mCleanFish)
                    tvTotal?.text = "₹" + DecimalFormat("##.##").format(getTotalPrice())
                }
            }
        }
    }

    /**
     * Removes the row at position from deliverySlotItems, from the server cart through removeCart,
     * and from mCheckoutDataList, then resets slots and the cleaning charge and rebuilds the
     * totals. The position must be valid in both lists, which onCreate filled in the same order.
     */
    override fun onDelete(position: Int) {
        deliverySlotItems.removeAt(position)
        mDeliveryDetails = ArrayList<deliverySlot>()
        if (mDeliveryDetails.size == 0) {
            btnProceedPay.text = "Select Delivery Option"
            btnProceedEdit.visibility = View.GONE
        } else {
            btnProceedPay.text = "Continue to payment"
            btnProceedEdit.visibility = View.VISIBLE
        }
        mCleanFish = 0.0
        tvFishAmount.text = "₹" + 0
        // The row is read for the request before it is removed locally, because removeAt shifts
        // the later rows down.
        mCartViewModel.removeCart(
            auth_token,
            mCheckoutDataList[position]._id,
            mCheckoutDataList[position].productId._id,
            mCheckoutDataList[position].productId.orderType!!, mUserID
        )
        mCheckoutDataList.removeAt(position)
        mTotalPrice = 0.0
        mTotalPrices = 0.0
        for (i in mCheckoutDataList.indices) {
            mTotalPrice += ((if (mCheckoutDataList[i].productId.maxBid != 0.0 && mCheckoutDataList[i].productId.maxBid != null) mCheckoutDataList[i].productId.maxBid
                ?: 0.0 else
                mCheckoutDataList[i].productId.price ?: 0.0) * mCheckoutDataList[i].productId.buyQuantity)
            tvPaidAmount?.text = "₹" + DecimalFormat("##.##").format(mTotalPrice)
            tvDeliveryFee?.text = "₹" + mDeliveryCharge
            mTotalPrices = mTotalPrice + mDeliveryCharge
            walletVisibility()
            // Unlike onCLick, this shows mTotalPrices directly instead of getTotalPrice.
            tvTotal?.text = "₹" + DecimalFormat("##.##").format(mTotalPrices)
        }
        if (isCleanFish) {
            mCleanFish = 0.0
            for (i in 0 until mCheckoutDataList.size) {
                if (mCheckoutDataList[i].productId.cleaningFish != 0.0) {
                    mCleanFish += (mCheckoutDataList[i].productId.cleaningFish
                        ?: 0.0) * mCheckoutDataList[i].productId.buyQuantity
                    mTotalPrices += (mCheckoutDataList[i].productId.cleaningFish ?: 0.0) * mCheckoutDataList[i].productId.buyQuantity
                    walletVisibility()
                    tvFishAmount?.text = "₹" + DecimalFormat("##.##").format(mCleanFish)
                    tvTotal?.text = "₹" + DecimalFormat("##.##").format(mTotalPrices)
                }
            }
        }
        // An empty list closes the screen; updateList still runs after finish() is requested.
        if (mCheckoutDataList.isEmpty())
            finish()
        mCheckoutListAdapter.updateList(mCheckoutDataList)
    }

    override fun isMakeStatusBarTransparent(): Boolean {
        return true
    }

    /**
     * Shows the progress bar and posts the promo. On status 200 it disables the button and turns
     * the returned discount text into a percentage of mTotalPrice. Example: mTotalPrice 800.0 with
     * discount "10" gives promoTotal 80.0, mTotalPrice 720.0, and mTotalPrices 720.0 plus the fee.
     * Any other status shows the server message.
     */
    fun applyPromoCode(postApplyPromo: PostApplyPromo) {
        pbDetail1.visibility = View.VISIBLE
        mPaymentViewModel.applyPromoCode(
            auth_token,
            postApplyPromo
        ).observe(this,
            Observer<PojoPromo> { mPromoData ->
                pbDetail1.visibility = View.GONE
                if (mPromoData!!.statusCode == 200) {
                    btnApply.isClickable = false
                    btnApply.isFocusable = false
                    btnApply.text = "Applied"
                    Toast.makeText(this@CheckoutActivity, "Promo Code Apply", Toast.LENGTH_SHORT)
                        .show()
                    // The !! calls throw if the response has no data or discount, and toFloat
                    // throws if the trimmed text is not numeric.
                    promoTotal = mTotalPrice.toFloat() * mPromoData.data?.discount!!.trim()
                        .toFloat() / 100
                    mTotalPrice -= promoTotal
                    mTotalPrices = mTotalPrice + mDeliveryCharge
                    walletVisibility()
                    tvTotal?.text = "₹" + DecimalFormat("##.##").format(getTotalPrice())
                } else {
                    showSnackBar(mPromoData.message)
                }


            })
    }

    /**
     * Hides the progress bar so that a failed promo or profile request also stops the spinner.
     */
    private fun showSnackBar(message: String) {
        pbDetail1.visibility = View.GONE
        SnackbarUtil.showWarningShortSnackbar(this@CheckoutActivity, message)
    }

    /**
     * Second profile request. It shows or hides the bid checkbox and offers from bidCharge, stores
     * the email, phone and delivery fee, and recomputes mTotalPrice and mTotalPrices from zero
     * with the fee included.
     */
    private fun user_data_api() {
        mProfileViewModel.getUserProfileData(mUserID, auth_token).observe(
            this, Observer { mUserProfileData ->
                if (mUserProfileData?.statusCode == 200) {
                    // A bidCharge of zero hides both the bid checkbox and the offers block.
                    if (mUserProfileData.data.bidCharge != 0) {
                        cbUseBidAmount.visibility = View.VISIBLE
                        clOffers.visibility = View.VISIBLE
                    } else {
                        cbUseBidAmount.visibility = View.GONE
                        clOffers.visibility = View.GONE
                    }
                    mUseremail = mUserProfileData.data.email
                    mUserphone = mUserProfileData.data.mobileNumber
                    mDeliveryCharge = mUserProfileData.data.deliveryFee
                    tvDeliveryFee?.text = "₹" + mDeliveryCharge
                    // Both totals are reset before the loop so the fee is added to a fresh item
                    // sum rather than to earlier values.
                    mTotalPrice = 0.0
                    mTotalPrices = 0.0
                    for (i in mCheckoutDataList.indices) {
                        mTotalPrice += ((if (mCheckoutDataList[i].productId.maxBid != 0.0 && mCheckoutDataList[i].productId.maxBid != null) mCheckoutDataList[i].productId.maxBid
                            ?: 0.0 else
                            mCheckoutDataList[i].productId.price
                                ?: 0.0) * mCheckoutDataList[i].productId.buyQuantity)
                        tvPaidAmount?.text = "₹" + DecimalFormat("##.##").format(mTotalPrice)
                        tvDeliveryFee?.text = "₹" + mDeliveryCharge
                        mTotalPrices = mTotalPrice + mDeliveryCharge
                        walletVisibility()
                        tvTotal?.text = "₹" + DecimalFormat("##.##").format(mTotalPrices)
                    }

                } else {
                    // A non-200 response shows its message; a null response throws at the !!.
                    showSnackBar(mUserProfileData!!.message)
                }
            }
        )
    }

}
