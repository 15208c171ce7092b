/*
 * Lets a vendor view and edit their profile. On creation it reads the stored token and user id
 * from preferences, fetches the profile to fill the name, email and mobile fields and the image,
 * and routes the back, save and image views to one click handler. Save checks that name and mobile
 * are not blank before sending an update, and a status 200 response closes the screen. Tapping the
 * image opens the Pix picker for one picture, whose result is shown at once and uploaded through
 * the view model. Each network call returns LiveData observed with this activity as lifecycle
 * owner.
 */
package app.com.hola_fish.views.activities.provider

import android.app.Activity
import android.content.Intent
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
import app.com.hola_fish.models.provider.profile.PojoProfile
import app.com.hola_fish.views.rootView.BaseCompactActivity
import app.com.hola_fish.views.viewModel.ProfileViewModel

import com.bumptech.glide.Glide
import com.fxn.pix.Options
import com.fxn.pix.Pix

import kotlinx.android.synthetic.main.activity_edit_profile.*

import java.io.File
import java.util.ArrayList

class VendorEditProfileActivity : BaseCompactActivity(),View.OnClickListener {


    /**
     * Passed to the picker as pre-selected entries; it starts empty.
     */
    private var returnValue = ArrayList<String>()
    /**
     * Created lazily on first use, so it is only obtained once the activity exists;
     * ViewModelProviders scopes it to this activity so it survives configuration changes.
     */
    private val mProfileViewModel: ProfileViewModel by lazy {
        ViewModelProviders.of(this).get(ProfileViewModel::class.java)
    }
    /**
     * Filled in onCreate before any request is made; every API call in this class sends both
     * values.
     */
    var auth_token: String = ""
    var mUserID: String = ""


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_edit_profile)


        // Must run before user_data_api, which reads both fields.
        auth_token = AppPreferences.init(this).getString("token22")
        mUserID = AppPreferences.init(this).getString("user_id")
        user_data_api()
        ivBack.setOnClickListener(this)
        btnSave.setOnClickListener(this)
        cvImage.setOnClickListener(this)
    }

    override fun updateCurrentScreenName(): String {
        return javaClass.name
    }

    override fun onClick(v: View?) {
        // A when with no subject compares the clicked view's id against each target in turn; a
        // null view matches no branch.
        when {
            v?.id == ivBack.id -> {
                finish()
            }
            v?.id == cvImage.id -> {
                // The request code 1111 is the one onActivityResult checks, and a count of 1
                // limits the picker to a single picture.
                val options = Options.init()
                    .setRequestCode(1111)                                           //Request code for activity results
                    .setCount(1)                                                    //Number of images to restrict selection count
                    .setFrontfacing(false)                                         //Front Facing camera on start
                    .setPreSelectedUrls(returnValue)
                    .setMode(Options.Mode.Picture)                                     //Option to select only pictures or videos or both
                    .setScreenOrientation(Options.SCREEN_ORIENTATION_PORTRAIT)        //Orientation
                    .setPath("/pix/video")

                options.setPreSelectedUrls(returnValue)

                Pix.start(this, options)

            }
            v?.id == btnSave.id -> {
                // The checks run in order, so only the first blank field is reported; email is
                // neither checked nor sent.
                if (etName.text.toString().trim() == "") {
                    makeToast(getString(R.string.enter_name), Toast.LENGTH_LONG)
                } else if (etMobile.text.toString().trim() == "") {
                    makeToast(getString(R.string.enter_mobile_number), Toast.LENGTH_LONG)
                } else {
                    updateProfileApi()
                }
            }


        }

    }


    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Cancelled picks and other request codes are ignored.
        if (resultCode == Activity.RESULT_OK && requestCode == 1111) {
            var returnValue = data!!.getStringArrayListExtra(Pix.IMAGE_RESULTS) as ArrayList<String>

            // The list's string form is appended, so a pick of "/sdcard/a.jpg" gives
            // "[/sdcard/a.jpg]", and the brackets are then stripped to leave the bare path; this
            // relies on the single-picture limit.
            val buffer = StringBuffer()
            for (s in returnValue) {
                buffer.append(returnValue)
            }
            val input = buffer.removePrefix("[").removeSuffix("]")
            val url = Uri.parse(input.toString())
            val file = File(input.toString())
            // The preview is set locally before the upload responds, so it appears whatever the
            // server returns.
            cvImage.setImageURI(Uri.fromFile(file))
            updateProfileImageApi(file)
            Log.d("URL_PATH", url.toString())


        }
    }


    /**
     * Uploads the chosen image. A 200 response does nothing further, and any other status shows
     * the server's message in a warning snackbar.
     */
    fun updateProfileImageApi(mUserImage: File) {
        mProfileViewModel.updateProfileImage(auth_token, mUserID, mUserImage)
            .observe(this, object : Observer<PojoLogin> {
                override fun onChanged(it: PojoLogin?) {
                    when (it?.statusCode) {
                        200 -> {

                        }

                        else -> {
                            showSnackBar(it!!.message)
                        }
                    }
                }

            })
    }

    private fun showSnackBar(message: String) {
        SnackbarUtil.showWarningShortSnackbar(this, message)
    }

    /**
     * Fetches the profile for the stored user id and fills the form, with the loader shown until
     * the first response arrives.
     */
    private fun user_data_api() {
        clLoaderEditProfile.visibility = View.VISIBLE
        mProfileViewModel.getProfileData(mUserID, auth_token).observe(this, object : Observer<PojoProfile> {
            override fun onChanged(t: PojoProfile?) {
                clLoaderEditProfile.visibility = View.GONE
                when (t?.statusCode) {
                    200 -> {
                        // Glide loads the image URL asynchronously into the circular image view.
                        Glide.with(this@VendorEditProfileActivity).load(t.data.profileImage).into(cvImage)
                        etName.setText(t.data.name)
                        etEmail.setText(t.data.email)
                        etMobile.setText(t.data.mobileNumber)
                    }
                    else -> {
                        showSnackBar(t!!.message)
                    }
                }
            }

        })
    }
    /**
     * Sends the trimmed mobile number and name. On 200 the screen finishes and returns to the
     * caller; otherwise the message is shown and the user stays on the form.
     */
    fun updateProfileApi() {
        clLoaderEditProfile.visibility = View.VISIBLE
        mProfileViewModel.updateProfile(auth_token,mUserID ,etMobile.text.toString().trim() ,etName.text.toString().trim()).observe(this, object : Observer<PojoLogin> {
            override fun onChanged(t: PojoLogin?) {
                clLoaderEditProfile.visibility = View.GONE
                when (t?.statusCode) {
                    200 -> {
                        finish()
                    }
                    else -> {
                        showSnackBar(t!!.message)
                    }
                }
            }

        })
    }

    /**
     * Returns true for the base class's transparent status bar option.
     */
    override fun isMakeStatusBarTransparent(): Boolean {
        return true
    }

}
