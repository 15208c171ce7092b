/*
 * Shows the signed-in user's bids. onCreate reads the saved token and user id from AppPreferences,
 * attaches the adapter to rvBids, then calls getBidList, which asks PaymentViewModel for the bids
 * and observes the returned LiveData. The observer hides the spinner. On status 200 it toggles the
 * no-data text and passes the list to the adapter; otherwise it shows a warning snackbar.
 * auth_token must be filled before getBidList runs, because the request reads it.
 */
package app.com.hola_fish.views.activities.customer

import android.os.Bundle
import android.view.View

import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders

import app.com.hola_fish.R
import app.com.hola_fish.Utils.AppPreferences
import app.com.hola_fish.Utils.SnackbarUtil
import app.com.hola_fish.models.user.PostGetUserDetail
import app.com.hola_fish.views.adapter.YourBidsListAdapter
import app.com.hola_fish.views.rootView.BaseCompactActivity
import app.com.hola_fish.views.viewModel.user.PaymentViewModel
import kotlinx.android.synthetic.main.activity_your_bids.*

class YourBidsActivity : BaseCompactActivity() {
    // Created lazily, on first access in onCreate, when the activity is ready to be passed in.
    private val mSavedAddressListAdapter: YourBidsListAdapter by lazy {
        YourBidsListAdapter(
            this@YourBidsActivity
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
        setContentView(R.layout.activity_your_bids)
        auth_token = AppPreferences.init(this@YourBidsActivity).getString("token22")
        mUserID = AppPreferences.init(this@YourBidsActivity).getString("user_id")
        // The adapter is attached before the request starts, so it is in place when the observer
        // calls updateList.
        rvBids.adapter = mSavedAddressListAdapter
        getBidList(mUserID)

        ivBack.setOnClickListener {
            finish()
        }
    }

    // ViewModelProviders.of(this) ties the view model to this activity, so it is kept across
    // configuration changes.
    private val mProductVIewModel: PaymentViewModel by lazy {
        ViewModelProviders.of(this).get(
            PaymentViewModel::class.java
        )
    }

    fun getBidList(id: String) {
        pbYourBid.visibility = View.VISIBLE
        val postGetUserDetail = PostGetUserDetail(id)
        // Results are delivered only while this activity's lifecycle is active, and the observer
        // is removed when the activity is destroyed.
        mProductVIewModel.bidList(auth_token, postGetUserDetail).observe(this, Observer {
            pbYourBid.visibility = View.GONE
            // Only status code 200 counts as success. Any other code shows the server's message
            // instead.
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
        // Hides the spinner itself, so the spinner is cleared whatever path leads here.
        pbYourBid.visibility = View.GONE
        SnackbarUtil.showWarningShortSnackbar(this@YourBidsActivity, message)
    }

}
