/*
 * Lets a signed-in customer view and edit their profile name, mobile number and picture, or delete
 * their account. onCreate reads the token and user id from AppPreferences and loads the current
 * profile into the fields. onClick routes each button to saving, the Pix image picker or a delete
 * confirmation. Each network action goes through ProfileViewModel and returns LiveData observed
 * with this activity as lifecycle owner, with a loader overlay shown before the request and hidden
 * when a result arrives. A picked image comes back through onActivityResult, is previewed and is
 * uploaded, while a successful delete clears local data and restarts at LoginActivity.
 */
package app.com.hola_fish.views.activities.customer

import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.util.Log
import android.view.View
import android.widget.Toast

import androidx.appcompat.app.AlertDialog
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders

import app.com.hola_fish.R
import app.com.hola_fish.Utils.AppContents
import app.com.hola_fish.Utils.AppPreferences
import app.com.hola_fish.Utils.HelperPreferences
import app.com.hola_fish.Utils.SnackbarUtil
import app.com.hola_fish.data.DatabaseHandler
import app.com.hola_fish.models.deleteModel
import app.com.hola_fish.models.provider.login.PojoLogin
import app.com.hola_fish.models.provider.profile.PojoProfile
import app.com.hola_fish.views.rootView.BaseCompactActivity
import app.com.hola_fish.views.viewModel.ProfileViewModel

import com.bumptech.glide.Glide
import com.alvorio.dailyhoroscope.view.helper.FirebaseTracker
import com.fxn.pix.Options
import com.fxn.pix.Pix

import kotlinx.android.synthetic.main.activity_edit_profile.*

import java.io.File

class EditProfileActivity : BaseCompactActivity(), View.OnClickListener {
    override fun isMakeStatusBarTransparent(): Boolean {
        return true
    }

    override fun updateCurrentScreenName(): String {
        return this.javaClass.name
    }

    /**
     * Lazy, so the ViewModel is fetched only on first use after the activity exists, and it is
     * scoped to this activity through ViewModelProviders.of(this).
     */
    private val mProfileViewModel by lazy { ViewModelProviders.of(this).get(ProfileViewModel::class.java) }
    /**
     * Used only when an account is deleted, to drop the locally stored products.
     */
    private val mDatabaseHandler by lazy { DatabaseHandler.getInstance(this) }


    /**
     * Passed to Pix as the pre-selected paths; it is never reassigned here, so it stays empty, and
     * onActivityResult declares a local of the same name that shadows it.
     */
    private var returnValue: ArrayList<String> = ArrayList<String>()
    var auth_token: String = ""
    var mUserID: String = ""

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_edit_profile)
        // Both values are read once here, and every request below uses them, so they must be set
        // before user_data_api runs.
        auth_token = AppPreferences.init(this).getString("token22")
        mUserID = AppPreferences.init(this).getString("user_id")
        user_data_api()
        ivBack.setOnClickListener(this)
        btnSave.setOnClickListener(this)
        cvImage.setOnClickListener(this)
        btnDelAcc.setOnClickListener(this)
    }

    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.ivBack -> finish()
            R.id.btnSave -> {
                // A name or mobile that is blank after trimming stops the save with a toast; the
                // email is not checked because it is never sent.
                if (etName.text.toString().trim() == "") {
                    makeToast(getString(R.string.enter_name), Toast.LENGTH_LONG)
                    return
                }
                if (etMobile.text.toString().trim() == "") {
                    makeToast(getString(R.string.enter_mobile_number), Toast.LENGTH_LONG)
                    return
                }

                // The tracking event below is logged as soon as the request starts, so it fires
                // whether or not the update later succeeds.
                updateProfileApi()

                val firebaseTracker = FirebaseTracker()
                val FirebaseTracking = arrayOf("edit", "scr_edit_profile", "user edit profile")
                firebaseTracker.track(this, "", FirebaseTracker.HF_CLICK, FirebaseTracking)

            }
            R.id.cvImage -> {
                // Request code 1111 must match the check in onActivityResult, and a count of 1
                // means only one path is expected back.
                var options = Options.init()
                    .setRequestCode(1111) //Request code for activity results
                    .setCount(1) //Number of images to restict selection count
                    .setFrontfacing(false) //Front Facing camera on start
                    .setPreSelectedUrls(returnValue)
                    .setMode(Options.Mode.Picture) //Option to select only pictures or videos or both
                    .setScreenOrientation(Options.SCREEN_ORIENTATION_PORTRAIT) //Orientaion
                    .setPath("/pix/video") //Custom Path For media Storage
                options.preSelectedUrls = returnValue
                Pix.start(this, options)
            }
            R.id.btnDelAcc -> {
                // create an alert builder
                val builder = AlertDialog.Builder(this)
                builder.setTitle("Delete Account")
                builder.setMessage("Are you sure you want to delete my account?")

                // add a button
                builder.setPositiveButton("Yes") { _, _ ->
                    deleteAccountApi()
                }
                builder.setNegativeButton("Cancel") { dialog, _ ->
                    builder.setCancelable(true)
                }

                // create and show the alert dialog
                builder.create()
                builder.show()
            }
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Only an OK result from the picker is handled, so cancelling the picker leaves the
        // current image unchanged.
        if (resultCode == Activity.RESULT_OK && requestCode == 1111) {
            var returnValue: ArrayList<String> = data!!.getStringArrayListExtra(Pix.IMAGE_RESULTS)!!
            var buf = StringBuffer()
            // appends the list's string form, e.g. "[path]", whose brackets are stripped below
            for (str in returnValue) {
                buf.append(returnValue)
            }
            // With one picked path such as /x/a.jpg, buf holds [/x/a.jpg], and stripping the
            // brackets leaves /x/a.jpg.
            var answerStr: String = buf.removePrefix("[").removeSuffix("]").toString()

            val uri = Uri.parse(answerStr)
            val file = File(answerStr)
            // The preview comes from the local file before the upload finishes, and a failed
            // upload does not revert it.
            cvImage.setImageURI(Uri.fromFile(file))
            updateProfileImageApi(file)
            Log.d("URL_PATH", uri.toString())
        }
    }

    fun updateProfileImageApi(mUserImage:File) {
          // Unlike the other requests here, this one sends the token with a "Bearer " prefix.
          mProfileViewModel.updateUserProfileImage("Bearer $auth_token",mUserID,mUserImage)
            .observe(this, Observer<PojoLogin> {
                // A 200 status does nothing further, while any other status shows the server
                // message in a snackbar.
                when (it?.statusCode) {
                    200 -> {

                    }

                    else -> {
                        showSnackBar(it!!.message)
                    }
                }
            })

    }

    private fun showSnackBar(message: String) {
        SnackbarUtil.showWarningShortSnackbar(this, message)
    }

    private fun user_data_api() {
        clLoaderEditProfile.visibility = View.VISIBLE
        // This call takes the user id first and the token second, the reverse of the update and
        // delete calls.
        mProfileViewModel.getUserProfileData(mUserID,auth_token).observe(this, Observer<PojoProfile> {
            // The loader is hidden on every emission, before the status is checked.
            clLoaderEditProfile.visibility = View.GONE
            when (it?.statusCode) {
                200 -> {
                    // The email is displayed in its field but is not sent back by
                    // updateProfileApi.
                    Glide.with(this).load(it.data.profileImage).into(cvImage);
                    etName.setText(it.data.name)
                    etEmail.setText(it.data.email)
                    etMobile.setText(it.data.mobileNumber)
                }

                else -> {
                    showSnackBar(it!!.message)
                }
            }
        })
    }

    fun updateProfileApi() {
        clLoaderEditProfile.visibility = View.VISIBLE

        // Name and mobile are trimmed here in the same way they were validated in onClick.
        mProfileViewModel.updateUserProfile(auth_token,mUserID,etMobile.text.toString().trim(),etName.text.toString().trim())
            .observe(this, Observer<PojoLogin> {
                clLoaderEditProfile.visibility = View.GONE
                when (it?.statusCode) {
                    200 -> {

                        // On success the activity closes and returns to the previous screen.
                        finish()

                    }

                    else -> {
                        showSnackBar(it!!.message)
                    }
                }
            })

    }
    fun deleteAccountApi(){
        clLoaderEditProfile.visibility=View.VISIBLE
        mProfileViewModel.deleteUserAccount(auth_token,mUserID).observe(this, Observer<deleteModel> {
            clLoaderEditProfile.visibility=View.GONE
            if (it?.statusCode == 200) {
            // The login flag, the local products and HelperPreferences are all cleared before
            // LoginActivity starts, so the next screen opens signed out.
            AppPreferences.init(this).putBoolean(AppContents.Keys.CREATED_LOGIN_USER, false)
            mDatabaseHandler.dropAllProducts()

                HelperPreferences.get(this).clear()
                val intent = Intent(this, LoginActivity::class.java)
                intent.putExtra("isFrom", "1")
                startActivity(intent)
                // finishAffinity closes this activity and the ones below it in the task, so Back
                // cannot return to signed-in screens.
                finishAffinity()
            } else showSnackBar(it!!.message)

        })
    }

}
