/*
 * Shows the signed-in user's cart, lets them remove single items or clear it, and sends the kept
 * items to checkout. onCreate reads the token and user id from preferences before init, because
 * every cart call passes them. getProductByID fills mCheckoutDataList from the server and hands it
 * to CartListAdapter. The adapter changes that same list through its onCLick and onDelete
 * callbacks. checkoutApi submits the list and, on success, passes it on to CheckoutActivity. The
 * cart is reloaded in init, on every resume and after a successful clear.
 */
package app.com.hola_fish.views.activities.customer

import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.Toast
import androidx.appcompat.app.AlertDialog
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import app.com.hola_fish.R
import app.com.hola_fish.Utils.AppPreferences
import app.com.hola_fish.Utils.SnackbarUtil
import app.com.hola_fish.models.user.cart.Data
import app.com.hola_fish.views.adapter.CartListAdapter
import app.com.hola_fish.views.rootView.BaseCompactActivity
import app.com.hola_fish.views.viewModel.user.CartViewModel
import com.alvorio.dailyhoroscope.view.helper.FirebaseTracker
import kotlinx.android.synthetic.main.activity_cart.*

class CartActivity : BaseCompactActivity(), View.OnClickListener, CartListAdapter.OnCartCLick {
    private val mCartListAdapter by lazy { CartListAdapter(this) }
    private val mCartViewModel by lazy {
        ViewModelProviders.of(this).get(CartViewModel::class.java)
    }
    // Items shown in the cart and sent to checkout; the reload and the adapter callbacks all edit
    // this one list in place.
    var mCheckoutDataList = ArrayList<Data>()
    var mUserID = ""
    var auth_token = ""
    val firebaseTracker = FirebaseTracker()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_cart)
        // Both values must be read before init, since the first cart load already uses them.
        auth_token = AppPreferences.init(this).getString("token22")
        mUserID = AppPreferences.init(this).getString("user_id")
        init()
    }

    fun init() {
        rvCart.adapter = mCartListAdapter
        ivBack.setOnClickListener(this)
        btnCheckout.setOnClickListener(this)
        tvClearCart.setOnClickListener(this)
        getProductByID()
    }

    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.btnCheckout -> {

                checkoutApi()
                // The tracking event is sent as soon as the request starts, whatever its result.
                val params1 = arrayOf("cart", "scr_cart_activity", "proceed to checkout")
                firebaseTracker.track(this, "", FirebaseTracker.HF_CLICK, params1)
            }
            R.id.ivBack -> finish()
            R.id.tvClearCart -> {
                val builder: AlertDialog.Builder = AlertDialog.Builder(this)
                builder.setMessage("Are you sure to  clear cart?")
                //Setting message manually and performing action on button click
                builder.setCancelable(true)
                builder.setPositiveButton("Yes") { dialog, _ ->
                    clearCart()
                    dialog.cancel()

                    val params1 = arrayOf("cart", "scr_cart_activity", "user clear products from cart")
                    firebaseTracker.track(this, "", FirebaseTracker.HF_CLICK, params1)
                }
                builder.setNegativeButton("No") { dialog, _ ->
                    dialog.cancel()
                }
                val alertDialog: AlertDialog = builder.create()
                // Show the alert dialog
                alertDialog.show()
            }


        }
    }

    override fun updateCurrentScreenName(): String {
        return this.javaClass.name
    }


    // Shows the spinner and loads the cart. A 200 reply rebuilds mCheckoutDataList, and any other
    // status only shows the server message.
    fun getProductByID() {
        pbCart.visibility = View.VISIBLE

        mCartViewModel.getCartList(auth_token, mUserID).observe(this, Observer { cartList ->

            pbCart.visibility = View.GONE

            if (cartList!!.statusCode == 200) {
                if (cartList.data != null && !cartList.data.isEmpty()) {
                    tvClearCart.visibility = View.VISIBLE

                    // Cleared before refilling so repeated loads (onResume, after a clear) do not
                    // stack duplicate rows.
                    mCheckoutDataList.clear()
                    // Keeps only items whose productId and orderType are both set, and resets
                    // buyQuantity on every load; e.g. three rows with one missing productId give a
                    // two-item list.
                    for (i in 0 until cartList.data.size) {
                        if (cartList.data[i].productId != null) {
                            if (cartList.data[i].productId.orderType != null) {
                                // Orders other than "normal" start with a quantity of 2
                                if (cartList.data[i].productId.orderType != "normal")
                                    cartList.data[i].productId.buyQuantity = 2.0
                                else
                                    cartList.data[i].productId.buyQuantity = 1.0

                                mCheckoutDataList.add(cartList.data[i])
                            }
                        }
                    }

                    // Filtering can leave nothing even when the server sent rows, so the empty
                    // state is decided on the filtered list.
                    if (mCheckoutDataList.isEmpty()) {
                        tvCartNoData.visibility = View.VISIBLE
                        btnCheckout.visibility = View.GONE
                    } else {
                        tvCartNoData.visibility = View.GONE
                        btnCheckout.visibility = View.VISIBLE
                    }
                    mCartListAdapter.updateList(mCheckoutDataList)
                } else {
                    // With no rows, the clear and checkout controls are hidden and the no-data
                    // text is shown.
                    mCartListAdapter.updateList(cartList.data)
                    tvClearCart.visibility = View.GONE
                    tvCartNoData.visibility = View.VISIBLE
                    btnCheckout.visibility = View.GONE
                }

            } else {
                showSnackBar(cartList.message)
            }
        })
    }

    // Sends the current list, including any changes the adapter reported through onCLick. Only a
    // 200 reply with non-null data opens CheckoutActivity, carrying the same list as parcelables
    // under CHECKOUTLIST.
    fun checkoutApi() {
        pbCart.visibility = View.VISIBLE
        mCartViewModel.checkout(auth_token, mUserID, mCheckoutDataList).observe(this, Observer { checkout ->
            pbCart.visibility = View.GONE
            if (checkout!!.statusCode == 200) {
                btnCheckout.visibility = View.VISIBLE
                if (checkout.data != null) {
                    val checkoutIntent = Intent(this, CheckoutActivity::class.java)
                    checkoutIntent.putParcelableArrayListExtra("CHECKOUTLIST", mCheckoutDataList)
                    startActivity(checkoutIntent)
                }

            } else {
                showSnackBar(checkout.message)
            }
        })
    }

    private fun showSnackBar(message: String) {
        pbDetail.visibility = View.GONE
        SnackbarUtil.showWarningShortSnackbar(this, message)
    }

    // Adapter callback that replaces the contents in place, so mCheckoutDataList keeps its
    // identity and a later checkout sends the adapter's version.
    override fun onCLick(cartList: List<Data>) {
        mCheckoutDataList.clear()
        mCheckoutDataList.addAll(cartList)
    }

    // Removes the row locally and redraws before telling the server; the removeCart result is not
    // observed, so the screen never waits for it or reacts to it.
    override fun onDelete(_id: String, productID: String, type: String, position: Int) {
        // position is used as an index into mCheckoutDataList, so it must match the adapter's row
        // order.
        mCheckoutDataList.removeAt(position)
        mCartListAdapter.updateList(mCheckoutDataList)
        mCartViewModel.removeCart(auth_token, _id, productID, type, mUserID)

        if (mCheckoutDataList.isEmpty()) {
            tvCartNoData.visibility = View.VISIBLE
            btnCheckout.visibility = View.GONE
        } else {
            tvCartNoData.visibility = View.GONE
            btnCheckout.visibility = View.VISIBLE
        }
    }

    // A 200 reply reloads the cart through getProductByID rather than emptying the list locally,
    // so the screen shows what the server now holds.
    fun clearCart() {
        pbCart.visibility = View.VISIBLE
        mCartViewModel.clearCart(auth_token, mUserID).observe(this, Observer { cartList ->
            pbCart.visibility = View.GONE
            if (cartList!!.statusCode == 200) {
                getProductByID()
                Toast.makeText(this,getString(R.string.cart_successfully), Toast.LENGTH_SHORT).show()


            } else {
                showSnackBar(cartList.message)
            }
        }
        )
    }

    override fun onResume() {
        super.onResume()
        getProductByID()
    }

    override fun isMakeStatusBarTransparent(): Boolean {
        return true
    }


}
