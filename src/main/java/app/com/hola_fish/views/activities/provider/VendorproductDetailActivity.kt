/*
 * Shows the details of one vendor product. onCreate reads the auth token and user id from
 * AppPreferences, then getProductDetail asks VendorProductViewModel for the product named by the
 * "PRODUCTID" intent extra and observes the result. A loader stays visible until the response
 * arrives. Status 200 reveals the scroll view and fills in the image, name, size, price and
 * description, and any other status shows a warning snackbar. The back arrow finishes the
 * activity.
 */
package app.com.hola_fish.views.activities.provider

import android.os.Bundle
import android.view.View

import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders

import app.com.hola_fish.R
import app.com.hola_fish.Utils.AppPreferences
import app.com.hola_fish.Utils.SnackbarUtil
import app.com.hola_fish.views.rootView.BaseCompactActivity
import app.com.hola_fish.views.viewModel.VendorProductViewModel

import com.bumptech.glide.Glide

import kotlinx.android.synthetic.main.activity_vendorproduct_detail.*

class VendorproductDetailActivity : BaseCompactActivity() {

    // Lazy, so the ViewModel is first obtained in getProductDetail, after the activity exists. It
    // is scoped to this activity.
    private val mVendorProductViewModel by lazy {
        ViewModelProviders.of(this).get(VendorProductViewModel::class.java)
    }
    var auth_token: String = ""
    var mUserID: String = ""

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_vendorproduct_detail)


        // This must run before getProductDetail at the end of onCreate, which sends auth_token
        // with the request.
        auth_token = AppPreferences.init(this).getString("token22")
        mUserID = AppPreferences.init(this).getString("user_id")



        getProductDetail()
        ivBack.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                finish()
            }
        })

    }

    override fun isMakeStatusBarTransparent(): Boolean {
        return true
    }


    override fun updateCurrentScreenName(): String {
        return javaClass.name

    }

    fun getProductDetail() {
        clLoaderVendor.setVisibility(View.VISIBLE)

        // The "!!" throws if the launching intent carries no "PRODUCTID" extra, so callers must
        // always put it.
        mVendorProductViewModel.productDetail(
            auth_token,
            getIntent().getStringExtra("PRODUCTID")!!
        )
            .observe(this,
                Observer {
                    // The loader is hidden before the status check, so failed responses clear it
                    // too.
                    clLoaderVendor.setVisibility(View.GONE)
                    if (it.statusCode == 200) {
                        svProduct.setVisibility(View.VISIBLE)

                        Glide.with(this)
                            .load(it.data.imageOne)
                            .into(ivProductImage)
                        tvItemName.setText(it.data.name)
                        tvSize.setText(it.data.size)

                        // This shows the price in rupees per kg; for example, a price of 450
                        // becomes "₹450/kg".
                        tvCurrentbid.setText("" + "₹" + it.data.price + "/" + "kg")
                        tvDescription.setText(it.data.description)
                    } else {
                        // The scroll view stays hidden in this branch, so only the snackbar
                        // message is seen.
                        showSnackBar(it.message)

                    }
                })
    }

    private fun showSnackBar(message: String) {
        SnackbarUtil.showWarningShortSnackbar(this, message)
    }

}
