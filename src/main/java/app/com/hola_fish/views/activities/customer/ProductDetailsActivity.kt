/*
 * Shows one product's details for an ID passed in the launching intent, lets the user add it to
 * the cart, and lists other in-stock products in a horizontal row below. onCreate reads the token
 * and user id from preferences and calls getProductByID. A successful detail response fills the
 * views through setData, stores the vendor id, product id and name, and then starts getHomeData,
 * which builds the similar-products list. Adding to the cart uses the ids that setData stored, and
 * each successful add refreshes the cart badge through user_data_api, as onResume also does. All
 * three requests show and hide the same pbDetail progress bar.
 */
package app.com.hola_fish.views.activities.customer

import android.content.Intent
import android.os.Bundle
import android.text.Html
import android.view.View
import android.widget.Toast

import androidx.core.view.isVisible
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import androidx.recyclerview.widget.LinearLayoutManager

import app.com.hola_fish.R
import app.com.hola_fish.Utils.AppPreferences
import app.com.hola_fish.Utils.SnackbarUtil
import app.com.hola_fish.models.user.ProductDetail.Data
import app.com.hola_fish.models.user.ProductDetail.PojoProDuctDetail
import app.com.hola_fish.models.user.home.PojoHomeOrderLisr.Normal
import app.com.hola_fish.models.user.home.PojoHomeOrderLisr.PojoOrderList
import app.com.hola_fish.views.adapter.SimilarBidListAdapter
import app.com.hola_fish.views.rootView.BaseCompactActivity
import app.com.hola_fish.views.viewModel.ProfileViewModel
import app.com.hola_fish.views.viewModel.user.UserHomeViewModel

import com.bumptech.glide.Glide

import kotlinx.android.synthetic.main.activity_product_details.*

import java.util.ArrayList

/**
 * Acts as the click listener for its own buttons and as the similar-list adapter's callback, so
 * adding a similar product goes through the same addToCart path.
 */
class ProductDetailsActivity : BaseCompactActivity(), View.OnClickListener,
    SimilarBidListAdapter.onSimilarClickListener {
    /**
     * ViewModelProviders.of(this) scopes the view model to this activity, so the same instance is
     * returned across configuration changes.
     */
    private val mUserHomeViewModel by lazy {
        ViewModelProviders.of(this).get(UserHomeViewModel::class.java)
    }

    private val mSimilarBidListAdapter by lazy {
        SimilarBidListAdapter(this)
    }
    private val mProfileViewModel by lazy {
        ViewModelProviders.of(this).get(ProfileViewModel::class.java)
    }
    /**
     * Holds the shown product's name, not an id. getHomeData compares names against it, so any
     * product with the same name is also left out of the similar list.
     */
    var item_id="";
    /**
     * Stays empty until setData runs, so tapping add before the detail response arrives sends
     * empty ids.
     */
    var mProductID: String = ""
    var mVnedorID: String = ""
    var mUserID: String = ""
    override fun isMakeStatusBarTransparent(): Boolean {
        return true
    }
    /**
     * Comes only from the intent extra. It picks the button style in setData and blocks addToCart
     * in onClick.
     */
    var isOutOfStock=false
     var auth_token:String=""
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_product_details)
        // Read once here. user_data_api reads preferences again on every call.
        auth_token=AppPreferences.init(this@ProductDetailsActivity).getString("token22")
        mUserID=AppPreferences.init(this@ProductDetailsActivity).getString("user_id")

        val mLayoutManager = LinearLayoutManager(
            this, LinearLayoutManager.HORIZONTAL, false
        )
        rvSimilarBid.layoutManager = mLayoutManager
        rvSimilarBid.adapter = mSimilarBidListAdapter
        // With no extras at all, no product is requested. With extras but no ProductID, an empty
        // id is sent.
        if (intent?.extras != null) {
            getProductByID(intent?.getStringExtra("ProductID")?:"")
            isOutOfStock = intent?.getBooleanExtra("isOutOfStock",false)?:false
        }
        btnAddToCart.setOnClickListener(this)
        ivBack.setOnClickListener(this)
        ivCartData.setOnClickListener(this)
        ivShareData.setOnClickListener(this)
        ivArrowData.setOnClickListener(this)

    }
    /**
     * Fetches the profile only to show its cart count. Any status other than 200 leaves the badge
     * text unchanged.
     */
    private fun user_data_api() {
        mProfileViewModel.getUserProfileData(
            AppPreferences.init(this)
                .getString("user_id"), AppPreferences.init(this)
                .getString("token22")
        ).observe(this, Observer { pojoProfile ->
            if (pojoProfile?.statusCode != null && pojoProfile?.statusCode == 200) {
                tvCartCountData.text="${pojoProfile.data.cartCount}"
            }
        })

    }
    /**
     * Runs on every resume, so the badge updates after returning from CartActivity.
     */
    override fun onResume() {
        super.onResume()

        user_data_api()


    }
    override fun updateCurrentScreenName(): String {
        return javaClass.name
    }

    override fun onClick(v: View?) {
        // The back icon and ivArrowData both just close this screen.
        if (v?.id == R.id.ivBack)
        {
            finish()
        }
        else if (v?.id == R.id.ivArrowData)
        {
            finish()
        }
        else if (v?.id == R.id.btnAddToCart) {
            // Even though the button is drawn in its out-of-stock style, taps still arrive here,
            // so this check is what stops the request.
            if(!isOutOfStock)
            {
                addToCart(mProductID, mVnedorID)

            }
            else
            {
                Toast.makeText(this, getString(R.string.out_of_stock), Toast.LENGTH_SHORT).show()
            }

        }
        else if (v?.id == R.id.ivCartData)
        {
            startActivity(Intent(this,CartActivity::class.java))
            // Closing this screen means leaving the cart goes back past it.
            finish()
        }
        else if (v?.id == R.id.ivShareData)
        {
            // startActivity throws ActivityNotFoundException when no app handles ACTION_SEND. The
            // catch swallows it, so the tap then does nothing.
            try {
                val sendIntent = Intent()
                sendIntent.action = Intent.ACTION_SEND
                sendIntent.putExtra(
                    Intent.EXTRA_TEXT,
                    "Order fresh fish online from holafish. download the app here.\n\n" + "https://play.google.com/store/apps/details?id=" + "app.com.hola_fish" + "\n\n"
                )
                sendIntent.type = "text/plain"
                startActivity(sendIntent)
            } catch (e: Exception) {
            }
        }
    }

    /**
     * Each call attaches a new observer to the LiveData the view model returns. Content is
     * revealed only on status 200, and success chains directly into getHomeData.
     */
    fun getProductByID(id: String) {
        pbDetail.setVisibility(View.VISIBLE)
        mUserHomeViewModel.productDetailById(
            auth_token,
            id, "ORDER"
        )
            .observe(this, Observer<PojoProDuctDetail> { pojoProductDetail: PojoProDuctDetail ->
                pbDetail.setVisibility(View.GONE)
                if (pojoProductDetail.statusCode == 200) {
                    btnAddToCart.setVisibility(View.VISIBLE)
                    svPDetail.setVisibility(View.VISIBLE)
                    setData(pojoProductDetail.data)
                    // Must be set before getHomeData runs, because the similar-list filter reads
                    // it.
                    item_id=pojoProductDetail.data.product.productId.name
                    getHomeData()
                } else {
                    showSnackBar(pojoProductDetail.message)
                }
            })

    }

    /**
     * Hides the spinner and shows a short warning snackbar with the server's message.
     */
    private fun showSnackBar(message: String) {
        pbDetail.visibility = View.GONE
        SnackbarUtil.showWarningShortSnackbar(this@ProductDetailsActivity, message)
    }

    private fun setData(data: Data) {
        Glide.with(this).load(data.product.productId.imageOne).into(ivImage2)
        if (isOutOfStock) {
            btnAddToCart.setBackgroundResource(R.drawable.drawable_submit_button_outofstock_bg)
            tvoutofstock.isVisible=true
        }
        else {
            btnAddToCart.setBackgroundResource(R.drawable.drawable_submit_button_gradient_bg)
            tvoutofstock.isVisible=false
        }
        mVnedorID = data.product.vendorId
        mProductID = data.product.productId._id
        tvItemName.text = data.product.productId.name
        tvSize.text = data.product.productId.size
        // Html.fromHtml renders markup in the description as styled text.
        tvDescription.text = Html.fromHtml(data.product.productId.description)
        // A price of 300 displays as "₹150 ", with a trailing space.
        tvCurrentbid.text = "₹" + data.product.productId.price / 2 + " "
    }


    /**
     * Serves both the main product and similar products. Success shows a toast and refreshes the
     * cart badge.
     */
    fun addToCart(productID: String, vendorID: String) {
        pbDetail.setVisibility(View.VISIBLE)
        mUserHomeViewModel.addToCart(
            auth_token,
            productID, vendorID, mUserID
        )
            .observe(this, Observer<PojoProDuctDetail> { pojoProductDetail: PojoProDuctDetail ->
                pbDetail.setVisibility(View.GONE)
                if (pojoProductDetail.statusCode == 200) {
                    Toast.makeText(this,getString(R.string.Add_to_cart_successfully),Toast.LENGTH_SHORT).show()
                     user_data_api()
                } else {
                    showSnackBar(pojoProductDetail.message)
                }
            })
    }

    fun getHomeData() {
        // The heading stays hidden while the list loads and when the response has no items.
        tvSimilarPro.visibility = View.GONE
        pbDetail.visibility = View.VISIBLE
        mUserHomeViewModel.homeData(
            auth_token,
            mUserID
        )
            .observe(this, Observer<PojoOrderList> { pojoOrderList: PojoOrderList ->
                pbDetail.visibility = View.GONE
                if (pojoOrderList.statusCode == 200) {
                    // If every item is filtered out, the heading is still shown above an empty
                    // row.
                    if (!pojoOrderList.data.normal.isEmpty()) {

                        // similar products: in stock and not the product shown here
                        val list = ArrayList<Normal>()
                        for (i in 0 until pojoOrderList.data.normal.size) {
                            // A null productId is skipped before its fields are read. For example,
                            // three items where one is out of stock and one has the shown name
                            // leave a list of one.
                            if (pojoOrderList.data.normal[i].productId != null && !pojoOrderList.data.normal[i].productId.isOutOfStock) {
                                if (pojoOrderList.data.normal.get(i).productId.name != item_id) {
                                    list.add(pojoOrderList.data.normal[i])
                                }
                            }
                            }

                        tvSimilarPro.visibility = View.VISIBLE
                            mSimilarBidListAdapter.updateList(list,item_id)
                    } else {
                        tvSimilarPro.visibility = View.GONE
                    }
                } else {
                    showSnackBar(pojoOrderList.message)
                }
            })
    }

    /**
     * A similar product's add button reuses the main add-to-cart flow with that item's ids.
     */
    override fun onAddSimilarTO(productID: String, vendorID: String) {
        addToCart(productID, vendorID)
    }

    /**
     * Buying a similar item from this screen has no effect.
     */
    override fun onBuySimilarTO(productID: String, vendorID: String) {
        //do nothing
    }
}
