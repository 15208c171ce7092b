/*
 * Shows the signed-in user's orders and handles deleting them. Loading works like the bids screen:
 * the stored token and user id are read, the adapter is attached to rvOrders, and getUserList
 * observes the view model's result to toggle the no-data text and fill the list. Deletes arrive
 * through the OnOrderListener callback OnDelete, which goes to onDeleteOrder. That method sends a
 * PostOrder for the id. On status 200 it calls getUserList again to reload the list; otherwise it
 * shows the server message or a fallback text. Both requests read auth_token, which onCreate sets
 * before the first load.
 */
package app.com.hola_fish.views.activities.customer

import android.os.Bundle
import android.view.View

import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders

import app.com.hola_fish.R
import app.com.hola_fish.Utils.AppPreferences
import app.com.hola_fish.Utils.SnackbarUtil
import app.com.hola_fish.models.PostOrder
import app.com.hola_fish.models.user.PostGetUserDetail
import app.com.hola_fish.views.adapter.YourOrdersListAdapter
import app.com.hola_fish.views.rootView.BaseCompactActivity
import app.com.hola_fish.views.viewModel.user.PaymentViewModel
import kotlinx.android.synthetic.main.activity_your_order.*

class YourOrdersActivity : BaseCompactActivity(), YourOrdersListAdapter.OnOrderListener {
    // Created lazily, when onCreate first assigns it to rvOrders.
    private val mSavedAddressListAdapter: YourOrdersListAdapter by lazy {
        YourOrdersListAdapter(
            this@YourOrdersActivity
        )
    }
    override fun updateCurrentScreenName(): String {
        return javaClass.name
    }

    override fun isMakeStatusBarTransparent(): Boolean {
        return true
    }

    var mUserID: String = ""
    var auth_token: String = ""
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_your_order)
        auth_token = AppPreferences.init(this@YourOrdersActivity).getString("token22")
        mUserID = AppPreferences.init(this@YourOrdersActivity).getString("user_id")
        rvOrders.adapter = mSavedAddressListAdapter
        getUserList(mUserID)

        ivBack1.setOnClickListener {
            finish()
        }
    }

    // Callback from YourOrdersListAdapter.OnOrderListener. It forwards the order id unchanged to
    // onDeleteOrder.
    override fun OnDelete(id: String) {
        onDeleteOrder(id)
    }

    private val mProductVIewModel: PaymentViewModel by lazy {
        ViewModelProviders.of(this).get(
            PaymentViewModel::class.java
        )
    }

    fun getUserList(id: String) {
        pbYourOrder.visibility = View.VISIBLE
        val postGetUserDetail = PostGetUserDetail(id)
        // The observer is bound to this activity's lifecycle, so results that arrive after the
        // activity is destroyed are not handled.
        mProductVIewModel.userOrderList(auth_token, postGetUserDetail).observe(this, Observer {
            pbYourOrder.visibility = View.GONE
            // Status 200 means success. The no-data text is shown only when the returned list is
            // empty.
            if (it!!.statusCode == 200) {
                if (it.data.isNotEmpty()) {
                    tvNoDataFound.visibility = View.GONE
                } else {
                    tvNoDataFound.visibility = View.VISIBLE
                }

                mSavedAddressListAdapter.updateList(it.data)
            } else {
                showSnackBar(it.message)
            }
        })
    }

    private fun showSnackBar(message: String) {
        pbYourOrder.visibility = View.GONE
        SnackbarUtil.showWarningShortSnackbar(this@YourOrdersActivity, message)
    }

    fun onDeleteOrder(id: String) {
        // The spinner is hidden again by the observer in both the success and failure branches.
        pbYourOrder.visibility = View.VISIBLE
        val postOrder = PostOrder(id)
        mProductVIewModel.orderList(auth_token, postOrder).observe(this
        ) {
            pbYourOrder.visibility = View.GONE
            // The ?. check sends a null response to the else branch, where the fallback message
            // replaces the missing server message.
            if (it?.statusCode == 200) {
                // Reload the order list after a successful delete
                getUserList(mUserID)
            } else {
                showSnackBar(it?.message ?: "Something went wrong. Please try again")
            }
        }
    }

}
