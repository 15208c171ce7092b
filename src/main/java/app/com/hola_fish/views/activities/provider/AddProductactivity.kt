/*
 * Lets a provider enter a product's details, pick two pictures and submit them through
 * VendorProductViewModel. Tapping iv1 or iv2 records which picture slot is active and opens the
 * Pix picker with request code 1111. onActivityResult then stores the picked file in that slot and
 * shows it in the matching view. Save runs addProductApi, and addProduct is called only when all
 * five text fields are non-blank and both files are set. addProduct observes the result: status
 * 200 returns RESULT_OK to the caller and closes the screen, and any other status shows the
 * message in a snackbar.
 */
package app.com.hola_fish.views.activities.provider

import android.app.Activity
import android.content.Intent
import android.content.pm.ActivityInfo
import android.net.Uri
import android.os.Bundle
import android.util.Log
import android.view.View
import android.widget.Toast
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import app.com.hola_fish.R
import app.com.hola_fish.Utils.AppPreferences
import app.com.hola_fish.Utils.SnackbarUtil
import app.com.hola_fish.models.provider.login.PojoLogin
import app.com.hola_fish.views.rootView.BaseCompactActivity
import app.com.hola_fish.views.viewModel.VendorProductViewModel
import com.fxn.pix.Options
import com.fxn.pix.Pix
import kotlinx.android.synthetic.main.activity_add_product.*
import java.io.File

class AddProductactivity : BaseCompactActivity(), View.OnClickListener {

    /**
     * Lazy, so the ViewModel is fetched on first use, after the activity exists, and is scoped to
     * this activity.
     */
    private val mVendorProductViewModel by lazy {
        ViewModelProviders.of(this).get(VendorProductViewModel::class.java)
    }

    /**
     * Filled from AppPreferences in onCreate and sent unchanged with every addProduct call. It
     * stays empty until then.
     */
    var auth_token: String = ""
    var mUserID: String = ""
    /**
     * Passed to the picker as the preselected paths. onActivityResult clears it after each pick,
     * so the picker always starts with nothing preselected.
     */
    private var returnValue = ArrayList<String>()

    private var mImage1: File? = null
    private var mImage2: File? = null
    /**
     * Only one of these flags is true after an image click. onActivityResult checks just isImage1,
     * so any result with isImage1 false goes to slot 2.
     */
    private var isImage1 = false
    private var isImage2 = false

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_add_product)
        auth_token = AppPreferences.init(this).getString("token22")
        mUserID = AppPreferences.init(this).getString("user_id")
        init()
    }

    fun init() {
        ivBack.setOnClickListener(this)
        btnSave.setOnClickListener(this)
        iv1.setOnClickListener(this)
        iv2.setOnClickListener(this)
    }

    override fun updateCurrentScreenName(): String {
        return javaClass.name
    }

    override fun isMakeStatusBarTransparent(): Boolean {
        return true
    }

    override fun onClick(p0: View?) {
        when (p0?.id) {
            R.id.ivBack -> {
                finish()
            }
            R.id.btnSave -> {
                addProductApi()
            }
            R.id.iv1 -> {//attch file
                isImage1 = true
                isImage2 = false
                // The request code 1111 must match the check in onActivityResult. A count of 1
                // means the result list holds a single path.
                val options = Options.init()
                    .setRequestCode(1111) //Request code for activity results
                    .setCount(1) //Number of images to restict selection count
                    .setFrontfacing(false) //Front Facing camera on start
                    .setPreSelectedUrls(returnValue)
                    .setMode(Options.Mode.Picture) //Option to select only pictures or videos or both
                    .setScreenOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT) //Orientaion
                    .setPath("/pix/video") //Custom Path For media Storage

                options.preSelectedUrls = returnValue
                Pix.start(
                    this, //Activity or Fragment Instance
                    options
                )

            }
            R.id.iv2 -> {//attch file
                isImage1 = false
                isImage2 = true
                // Same picker setup as iv1. Only the slot flags above differ.
                val options = Options.init()
                    .setRequestCode(1111) //Request code for activity results
                    .setCount(1) //Number of images to restict selection count
                    .setFrontfacing(false) //Front Facing camera on start
                    .setPreSelectedUrls(returnValue)
                    .setMode(Options.Mode.Picture) //Option to select only pictures or videos or both
                    .setScreenOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT) //Orientaion
                    .setPath("/pix/video") //Custom Path For media Storage

                options.preSelectedUrls = returnValue
                Pix.start(
                    this, //Activity or Fragment Instance
                    options
                )

            }
        }
    }

    fun addProductApi() {
        // Checks run in order, and only the first failing one shows its toast. Because the text is
        // trimmed first, input made only of spaces counts as empty.
        if (etName.text.toString().trim().isNullOrEmpty()) {
            makeToast(getString(R.string.enter_product_name), Toast.LENGTH_LONG)
        } else if (etQuantity.text.toString().trim().isNullOrEmpty()) {
            makeToast(getString(R.string.enter_quantity), Toast.LENGTH_LONG)
        } else if (etSize.text.toString().trim().isNullOrEmpty()) {
            makeToast(getString(R.string.enter_size), Toast.LENGTH_LONG)
        } else if (etPrice.text.toString().trim().isNullOrEmpty()) {
            makeToast(getString(R.string.enter_price), Toast.LENGTH_LONG)
        } else if (etDescription.text.toString().trim().isNullOrEmpty()) {
            makeToast(getString(R.string.enter_product_description), Toast.LENGTH_LONG)
        } else if (mImage1 == null) {
            makeToast(getString(R.string.select_productImage), Toast.LENGTH_LONG)
        } else if (mImage2 == null) {
            makeToast(getString(R.string.select_productImage), Toast.LENGTH_LONG)
        } else {
            // Reached only when both files are non-null, which the !! in addProduct relies on.
            addProduct()

        }

    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // A cancelled pick or any other request code leaves both slots and previews unchanged.
        if (resultCode == Activity.RESULT_OK && requestCode == 1111) {
            //photo is selected
            returnValue.clear()
            returnValue = data!!.getStringArrayListExtra(Pix.IMAGE_RESULTS)!!
            var url_path = StringBuffer()
            // Each pass appends the whole list's string form. With one path this gives
            // "[/a/b.jpg]", and the next line strips the brackets to "/a/b.jpg".
            returnValue.forEach {
                url_path.append(returnValue)
            }
            val out = url_path.removePrefix("[").removeSuffix("]")
            val uri = Uri.parse(out.toString())
            val fl = File(out.toString())
            // The same File is stored for upload and shown as a preview through a file Uri.
            if (isImage1) {
                mImage1 = fl
                iv1.setImageURI(Uri.fromFile(fl))
            } else {
                mImage2 = fl
                iv2.setImageURI(Uri.fromFile(fl))

            }
            returnValue.clear()
            // The parsed uri is used only for this log line.
            Log.d("URL_PATH", uri.toString())
        }
    }

    fun addProduct() {
        // rlAProduct stays visible while the request is pending. onChanged hides it whatever the
        // outcome.
        rlAProduct.visibility = View.VISIBLE
        mVendorProductViewModel.addProduct(
            auth_token,
            mUserID,
            etName.text.toString().trim(),
            etQuantity.text.toString().trim(),
            etSize.text.toString().trim(),
            etPrice.text.toString().trim(),
            etDescription.text.toString().trim(),
            mImage1!!,
            mImage2!!
        ).observe(this, object : Observer<PojoLogin> {
            override fun onChanged(it: PojoLogin?) {
                rlAProduct.visibility = View.GONE
                // A statusCode of 200 counts as success. The caller gets RESULT_OK with an empty
                // intent, and this screen closes. Any other code keeps the screen open so the user
                // can retry.
                if (it!!.statusCode == 200) {
                    val returnIntent = Intent()
                    setResult(Activity.RESULT_OK, returnIntent)
                    finish()
                } else {
                    showSnackBar(it.message)
                }

            }

        })
    }

    /**
     * Hides pbHome before showing the server message as a short warning snackbar.
     */
    private fun showSnackBar(message: String) {
        pbHome.visibility = View.GONE
        SnackbarUtil.showWarningShortSnackbar(this, message)
    }

}
