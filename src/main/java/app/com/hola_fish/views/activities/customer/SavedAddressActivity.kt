/*
 * Shows the signed-in user's saved addresses and lets them go back, open the add-address screen or
 * pick an address. The token and user id are read from preferences in onCreate, and the list is
 * fetched again on every onResume, so an address added on the next screen shows up on return. When
 * the screen was not opened with isFromNavigation true, tapping an address returns its name and id
 * to the caller as RESULT_OK and closes the screen.
 */
package app.com.hola_fish.views.activities.customer

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.View

import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders

import app.com.hola_fish.R
import app.com.hola_fish.Utils.AppPreferences
import app.com.hola_fish.Utils.SnackbarUtil
import app.com.hola_fish.views.adapter.SavedAddressListAdapter
import app.com.hola_fish.views.rootView.BaseCompactActivity
import app.com.hola_fish.views.viewModel.user.AddressViewModel

import kotlinx.android.synthetic.main.activity_saved_address.*

class SavedAddressActivity : BaseCompactActivity(), View.OnClickListener,
    SavedAddressListAdapter.onAddressClick {
    override fun updateCurrentScreenName(): String {
        return this.javaClass.name
    }
    private val mSavedAddressListAdapter by lazy { SavedAddressListAdapter(this) }
    private val mAddressViewModel by lazy { ViewModelProviders.of(this).get(AddressViewModel::class.java) }
    var mUserID = ""
    var auth_token = ""
    private var isSharePageClick = false
    private var bundle : Bundle? = null
    override fun isMakeStatusBarTransparent(): Boolean {
        return true
    }
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_saved_address)
        // isSharePageClick stays false unless the extras carry isFromNavigation, and that flag
        // decides whether a tap returns a result.
        bundle= intent.extras
        if (bundle!=null){
            if (bundle!!.containsKey("isFromNavigation")){
                isSharePageClick= bundle!!.getBoolean("isFromNavigation")
            }

        }
        // Both values must be set here, before onResume makes the first fetch with them.
        auth_token = AppPreferences.init(this).getString("token22")
        mUserID = AppPreferences.init(this).getString("user_id")
        rvAddress.adapter=mSavedAddressListAdapter
        ivBack.setOnClickListener(this)
        ivAdd.setOnClickListener(this)
    }

    override fun onClick(v: View?) {
        when(v?.id)
        {
          R.id.ivBack->  finish()
            R.id.ivAdd->  startActivity(Intent(this,AddAddressactivity::class.java))
        }
    }

    // Each call registers another observer on the returned value. Only status 200 with a non-empty
    // list reaches the adapter; an empty or null list leaves the current rows as they were.
    fun getAddressList() {
        pbAddress.visibility= View.VISIBLE
        mAddressViewModel.getAddressList(auth_token,mUserID)
            .observe(this, Observer {
                pbAddress.visibility= View.GONE
                // A null emission throws here because of the non-null assertion.
                when(it!!.statusCode)
                {
                    200->{
                        if (it.data != null && it.data!!.isNotEmpty()) {
                            mSavedAddressListAdapter.updateData(it.data!!,true)
                        }

                    }
                    else->showSnackBar(it.message)
                }

            })
    }

    private fun showSnackBar(message: String?) {
        pbAddress.visibility= View.GONE

        SnackbarUtil.showWarningShortSnackbar(this, message)
    }

    override fun onResume() {
        super.onResume()
        getAddressList()
    }
    // When isSharePageClick is true, the tap is ignored.
    override fun onCLick(_id: String, Name: String) {
        if (!isSharePageClick) {
            var returnIntent = Intent()
            returnIntent.putExtra("name", Name)
            returnIntent.putExtra("id", _id)
            setResult(Activity.RESULT_OK, returnIntent)
            finish()
        }
    }
}
