/*
 * Shows the signed-in vendor's products in a two-column grid and lets the vendor add or delete
 * them. init reads the stored token and user id, which later view-model calls pass along, so it
 * must run before any list or delete request. Loading goes through getProductList, which shows the
 * progress bar, observes the view model's result and either fills the adapter or shows a warning
 * snackbar. Returning OK from the add screen, or a successful delete confirmed in a dialog, both
 * reload the list through that same method.
 */
package app.com.hola_fish.views.fragments

import android.app.Activity
import android.content.DialogInterface
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ProgressBar

import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.Fragment
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView

import app.com.hola_fish.R
import app.com.hola_fish.Utils.AppPreferences
import app.com.hola_fish.Utils.SnackbarUtil
import app.com.hola_fish.views.activities.provider.AddProductactivity
import app.com.hola_fish.views.adapter.VendorProductListAdapter
import app.com.hola_fish.views.viewModel.VendorProductViewModel

class VendorHomeFragment : Fragment(), View.OnClickListener,
    VendorProductListAdapter.onProductClick {

    /**
     * Created on first use and obtained with this fragment as its scope.
     */
    private val mVendorProductViewModel: VendorProductViewModel by lazy {
        ViewModelProviders.of(this).get(VendorProductViewModel::class.java)
    }

    /**
     * Receives this fragment as its product-click callback, which is how delete taps reach
     * onDeleteProduct.
     */
    private val mVendorProductListAdapter: VendorProductListAdapter by lazy {
        VendorProductListAdapter(this)

    }
    /**
     * Empty until init reads it from preferences; it is sent with every list and delete request.
     */
    var auth_token: String=""
    var mUserID=""
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // Inflate the layout for this fragment
        return inflater.inflate(R.layout.fragment_vendor_home_activity, container, false)
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        // init calls requireView(), so it runs here, after onCreateView has produced the view.
        init()
    }

    fun init() {
        auth_token= AppPreferences.init(requireContext()).getString("token22")
        mUserID= AppPreferences.init(requireContext()).getString("user_id")
        requireView().findViewById<ImageView>(R.id.ivAdd).setOnClickListener(this)
        // The request starts before the grid is set up, but results go to the same lazy adapter
        // instance, so attaching it two lines later still shows them.
        getProductList()
        requireView().findViewById<RecyclerView>(R.id.rvProducts).layoutManager = GridLayoutManager(requireContext(), 2)
        requireView().findViewById<RecyclerView>(R.id.rvProducts).adapter = mVendorProductListAdapter
    }

    override fun onClick(v: View?) {
        when(v?.id) {
            R.id.ivAdd -> {
                // Request code 123 is matched in onActivityResult to reload the list after a
                // product is added.
                startActivityForResult(Intent(requireContext(), AddProductactivity::class.java), 123)
            }
        }
    }

    fun getProductList() {
        requireView().findViewById<ProgressBar>(R.id.pbHome).visibility = View.VISIBLE
        // Observes the returned LiveData with this fragment as lifecycle owner, so updates stop
        // once the fragment is destroyed.
        mVendorProductViewModel.getProductList(auth_token,mUserID).observe(this, Observer {
            requireView().findViewById<ProgressBar>(R.id.pbHome).visibility = View.GONE
            // Only status 200 counts as success; any other code shows the server's message
            // instead.
            when(it.statusCode){
                200->{
                    // An empty list shows the no-data panel, but the adapter is still handed the
                    // list in both cases.
                    if (it.data.products.isEmpty()) {
                        requireView().findViewById<LinearLayout>(R.id.llNoData).visibility = View.VISIBLE
                    } else {
                        requireView().findViewById<LinearLayout>(R.id.llNoData).visibility = View.GONE
                    }
                    mVendorProductListAdapter.updateData(it.data.products)
                }
                else -> {
                    showSnackBar(it.message)
                }
            }
        })
    }



    private fun showSnackBar(message: String) {
        // Also hides the progress bar, so callers on error paths get that for free.
        requireView().findViewById<ProgressBar>(R.id.pbHome).visibility = View.GONE
        SnackbarUtil.showWarningShortSnackbar(requireActivity(),message)
    }


    override fun onActivityResult(
        requestCode: Int,
        resultCode: Int,
        data: Intent?
    ) {
        super.onActivityResult(requestCode, resultCode, data)
        // Only a successful return from the add screen triggers a reload; a cancelled add leaves
        // the list as it is.
        if (requestCode == 123 && resultCode == Activity.RESULT_OK) {
            getProductList()
        }
    }

    override fun onDeleteProduct(productID: String) {

        // The dialog is not cancelable, so the vendor must choose yes or no, and only yes calls
        // the delete request.
        val builder = AlertDialog.Builder(requireContext())
        builder.setMessage(getString(R.string.sure_delete_product))
            .setCancelable(false)
            .setPositiveButton(getString(R.string.yes), DialogInterface.OnClickListener{
                    dialog, id ->
                onDeleteProductApi(productID)
                dialog.cancel()
            })
            .setNegativeButton(getString(R.string.no), DialogInterface.OnClickListener{
                    dialog, id ->
                // Dismiss the dialog
                dialog.cancel()
            })
        val alert = builder.create()
        alert.setTitle("AlertDialogExample")
        alert.show()


    }

    fun onDeleteProductApi(productID: String) {
        requireView().findViewById<ProgressBar>(R.id.pbHome).visibility = View.VISIBLE
        // On 200 the progress bar stays visible, since getProductList shows it again and hides it
        // when the refreshed list arrives.
        mVendorProductViewModel.deleteProduct(auth_token,productID).observe(this, Observer {
            when(it.statusCode){
                200->{
                    getProductList()

                }
                else -> {
                    showSnackBar(it.message)
                    requireView().findViewById<ProgressBar>(R.id.pbHome).visibility = View.GONE
                }
            }

        })

    }



}
