/*
 * Collects a delivery address from a form and submits it through AddressViewModel. init reads the
 * stored token and user id and requests the pincode list, which fills mPincodeList when its
 * LiveData emits. Tapping the pincode field shows those entries in a PopupMenu and writes the
 * chosen one back into the field. Saving checks the required fields in order and stops at the
 * first empty one with a snackbar; otherwise it builds a PostAddress, observes the reply and
 * closes the screen on a 200 that carries data. Save taps and resumes are both reported to
 * FirebaseTracker.
 */
package app.com.hola_fish.views.activities.customer

import android.os.Bundle
import android.view.MenuItem
import android.view.View
import android.widget.PopupMenu
import android.widget.TextView

import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders

import app.com.hola_fish.R
import app.com.hola_fish.Utils.AppPreferences
import app.com.hola_fish.Utils.SnackbarUtil
import app.com.hola_fish.models.PojoPincode
import app.com.hola_fish.models.address.PojoAddAddress
import app.com.hola_fish.models.address.PostAddress
import app.com.hola_fish.views.rootView.BaseCompactActivity
import app.com.hola_fish.views.viewModel.user.AddressViewModel

import com.alvorio.dailyhoroscope.view.helper.FirebaseTracker

import kotlinx.android.synthetic.main.activity_add_addressactivity.*

class AddAddressactivity : BaseCompactActivity(), View.OnClickListener {

    // Created on first access and scoped to this activity, so getPincodeList and addAddress share
    // one ViewModel instance.
    private val mAddressViewModel: AddressViewModel by lazy {
        ViewModelProviders.of(this).get(AddressViewModel::class.java)
    }
    // Filled in init from AppPreferences and sent as the last PostAddress argument; it is empty
    // until init runs.
    var mUserID: String = ""
    var auth_token: String = ""
    val firebaseTracker = FirebaseTracker()

    // Cleared and refilled on each successful, non-empty pincode response; until one arrives the
    // popup opens with no items.
    private var mPincodeList:MutableList<String> = mutableListOf()
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_add_addressactivity)
        init()
    }
    override fun isMakeStatusBarTransparent(): Boolean {
        return true
    }
    override fun updateCurrentScreenName(): String {
        return javaClass.name
    }
    fun init() {
        // getPincode takes no token, so this request can start before the preferences are read
        // below.
        getPincodeList()
        auth_token = AppPreferences.init(this).getString("token22")
        mUserID = AppPreferences.init(this).getString("user_id")
        ivBack.setOnClickListener(this)
        btnSave.setOnClickListener(this)
        etPincode.setOnClickListener(this)
    }
    override fun onClick(v: View?) {
        when(v?.id){
            R.id.etPincode->{
                // Offer the loaded pincodes as a popup to choose from
                val popUpObj = PopupMenu(this, findViewById(R.id.etPincode))
                // When the list is empty, 0..-1 is an empty range and no items are added.
                for(i in 0..mPincodeList.size -1) {
                    popUpObj.menu.add(mPincodeList[i])
                }
                // The object implements both listener interfaces, but PopupMenu uses it only as
                // its own OnMenuItemClickListener.
                popUpObj.setOnMenuItemClickListener(object :PopupMenu.OnMenuItemClickListener,MenuItem.OnMenuItemClickListener{
                    override fun onMenuItemClick(item: MenuItem): Boolean {
                        findViewById<TextView>(R.id.etPincode).text = item.title
                        return true
                    }
                })
                popUpObj.show()
            }
            R.id.ivBack->{
                finish()
            }
            R.id.btnSave->{
                // Only an exactly empty field is rejected here, so a field holding only spaces
                // passes and reaches addAddress as an empty value after trim. The secondary
                // contact number and the primary checkbox are not checked.
                if(etHouseNumber.text.toString()==""){
                    showSnackBar("Enter House No ")
                }else if(etStreet.text.toString()==""){
                    showSnackBar("Enter Street  ")
                }else if(etPincode.text.toString()==""){
                    showSnackBar("Enter PinCode  ")
                }else if(etTownCity.text.toString()==""){
                    showSnackBar("Enter City/ Town  ")
                } else if(etState.text.toString()==""){
                    showSnackBar("Enter State  ")
                }else if(etContactNo.text.toString()==""){
                    showSnackBar("Enter Contact no  ")
                }else{
                    addAddress()
                }
                // Runs after the checks whether or not they passed, so every tap on Save is
                // tracked.
                firebaseTracker.track(this, "", FirebaseTracker.HF_CLICK,arrayOf("address_add","scr_add_address","user add new address"))

            }
        }
    }
    fun addAddress(){

        // The primary flag is sent as the string "yes" or "no" rather than as a boolean.
        var primary_status="no"
        if(cbPrimary.isChecked){
            primary_status ="yes"
        }else{
            primary_status = "no"
        }
        val houseNo = etHouseNumber.text.toString().trim()
        val pincode = etPincode.text.toString().trim()
        val street = etStreet.text.toString().trim()
        val contactNo = etContactNo.text.toString().trim()
        val secContactNo = etSecContNo.text.toString().trim()
        val state = etState.text.toString().trim()
        val city = etTownCity.text.toString().trim()
        var addAddress = PostAddress(houseNo,
            pincode,
            street,
            contactNo,
            secContactNo,
            primary_status,
            state,
            city,
            mUserID)
        // Stays visible until the reply arrives; on a failure, showSnackBar hides it.
        pbAddresss.visibility = View.VISIBLE
        mAddressViewModel.address(auth_token, addAddress).observe(this, object : Observer<PojoAddAddress> {
            override fun onChanged(address: PojoAddAddress?) {
                pbAddresss.visibility = View.GONE
                // The !! throws if the LiveData emits null. A 200 with null data hides the spinner
                // but leaves the screen open with no message.
                if (address!!.statusCode == 200) {
                    if (address.data != null) {
                      finish()
                    }
                } else {
                    val msg: String = address.message
                    showSnackBar(msg)
                }
            }
        })
    }

    private fun showSnackBar(message: String) {
        pbAddresss.visibility = View.GONE
        SnackbarUtil.showWarningShortSnackbar(this, message)
    }
    fun getPincodeList() {
        mAddressViewModel.getPincode().observe(this, object : Observer<PojoPincode> {
            override fun onChanged(pincodes: PojoPincode) {
                // A non-success status shows the server message, while success with null or empty
                // data leaves the previous list untouched.
                if (pincodes.status.equals("success")) {
                    if (pincodes.data != null && !pincodes.data.isEmpty()) {
                        mPincodeList.clear()
                        for (i in 0 until pincodes.data.size) {
                            mPincodeList?.add(pincodes.data.get(i).pinCode)
                        }
                    }
                } else {
                    val msg: String = pincodes.message
                    showSnackBar(msg)
                }
            }
        })
    }

    override fun onResume() {
        super.onResume()
        // Logged on every resume, so coming back to this screen counts as another visit.
        firebaseTracker.track(this, "", FirebaseTracker.HF_VISIT,arrayOf("address_add","scr_add_address"))

    }


}
