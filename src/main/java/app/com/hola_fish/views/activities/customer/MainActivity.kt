/*
 * Serves as the customer's home screen: it hosts the home fragment inside a navigation drawer and
 * routes drawer items and toolbar icons to other screens or to share and browser intents. It
 * refreshes the profile and cart badge from a view model on every resume, and again when a
 * "hitapi" string event arrives on the bus. It also drives a flexible in-app update:
 * checkAppUpdate either starts the flow or shows a restart snackbar once a download is done, and
 * it registers installStateUpdatedListener, which onStop unregisters. Banner helpers read a
 * remote-config JSON and a stored campaign time to decide whether to build page-indicator dots.
 */
package app.com.hola_fish.views.activities.customer

import android.app.Activity
import android.app.Dialog
import android.content.Intent
import android.content.IntentSender
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.net.Uri
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.MenuItem
import android.view.View
import android.widget.Button
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.appcompat.app.ActionBarDrawerToggle
import androidx.appcompat.widget.Toolbar
import androidx.core.content.ContextCompat
import androidx.core.view.GravityCompat
import androidx.drawerlayout.widget.DrawerLayout
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentTransaction
import androidx.lifecycle.ViewModelProviders
import androidx.viewpager.widget.ViewPager

import app.com.hola_fish.R
import app.com.hola_fish.Utils.App
import app.com.hola_fish.Utils.AppContents
import app.com.hola_fish.Utils.AppPreferences
import app.com.hola_fish.Utils.HelperPreferences
import app.com.hola_fish.models.provider.profile.PojoProfile
import app.com.hola_fish.views.activities.ChooseAccountType
import app.com.hola_fish.views.activities.ReferActivity
import app.com.hola_fish.views.fragments.HomeFragment
import app.com.hola_fish.views.rootView.BaseCompactActivity
import app.com.hola_fish.views.viewModel.ProfileViewModel

import com.bumptech.glide.Glide
import com.alvorio.dailyhoroscope.view.helper.FirebaseTracker
import com.google.android.material.navigation.NavigationView
import com.google.android.material.snackbar.Snackbar
import com.google.android.play.core.appupdate.AppUpdateManager
import com.google.android.play.core.appupdate.AppUpdateManagerFactory
import com.google.android.play.core.install.InstallState
import com.google.android.play.core.install.InstallStateUpdatedListener
import com.google.android.play.core.install.model.ActivityResult
import com.google.android.play.core.install.model.AppUpdateType
import com.google.android.play.core.install.model.InstallStatus
import com.google.android.play.core.install.model.UpdateAvailability
import com.google.firebase.messaging.FirebaseMessaging
import com.google.firebase.remoteconfig.FirebaseRemoteConfig

import de.hdodenhof.circleimageview.CircleImageView

import java.text.DateFormat
import java.text.SimpleDateFormat
import java.util.ArrayList
import java.util.Calendar
import java.util.Date
import java.util.Locale
import java.util.Timer

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import org.json.JSONObject

class MainActivity : BaseCompactActivity(), NavigationView.OnNavigationItemSelectedListener, View.OnClickListener {
    /**
     * Created lazily on first use in user_data_api; ViewModelProviders ties it to this activity,
     * so the same instance survives configuration changes.
     */
    private val mProfileViewModel: ProfileViewModel by lazy { ViewModelProviders.of(this).get(ProfileViewModel::class.java) }
    var sliderDotspanel: LinearLayout? = null
    var viewPagerBanner: ViewPager? = null
    lateinit var dots : Array<ImageView>
    var dotscount:Int=0
    var currentPage: Int = 0
    var mtvName: TextView? = null
    var cvProfileImage: CircleImageView? = null
    var framecontainer: FrameLayout? = null
    val firebaseTracker = FirebaseTracker()
    var bannerTimer: Timer? = null
    /**
     * Set from the launching intent in onCreate and cleared once the reward dialog has been shown,
     * so the dialog appears at most once per activity instance even though the profile is
     * refetched on every resume.
     */
    var isRefer = false;
    private var appUpdateManager: AppUpdateManager? = null
    /**
     * Passed to startUpdateFlowForResult and matched in onActivityResult to pick out the results
     * of the update flow.
     */
    private val INAPP_UPDATE_REQUEST_CODE = 11;


    override fun updateCurrentScreenName(): String {
        return javaClass.name
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_main)

        // The flag stays false when there are no extras, when the "isRefer" key is absent, or when
        // its value is false.
        val extras = intent.extras
        if (extras != null) {
            if (extras.containsKey("isRefer")) {
                if (extras.getBoolean("isRefer")) {
                    isRefer = true;
                }
            }
        }

        // The manager must exist before checkAppUpdate runs, because that method dereferences it
        // with !!.
        appUpdateManager = AppUpdateManagerFactory.create(this);

        runOnUiThread(Runnable {
            checkAppUpdate()
        })

        // The toolbar becomes the action bar before init runs, because init relies on
        // supportActionBar being non-null and uses the same toolbar for the drawer toggle.
        setSupportActionBar(findViewById<Toolbar>(R.id.toolbar))
        supportActionBar!!.title = ""

        init()
    }

    fun init(){
        val firebaseMessaging = FirebaseMessaging.getInstance()
        firebaseMessaging.token.addOnCompleteListener { }
        sliderDotspanel = findViewById(R.id.SliderDots)
        viewPagerBanner = findViewById(R.id.bannerviewPager)
        framecontainer = findViewById(R.id.framecontainer);
        // Tapping either the overlay container or the banner pager hides the overlay.
        framecontainer!!.setOnClickListener { framecontainer!!.visibility = View.GONE; }
        viewPagerBanner!!.setOnClickListener { framecontainer!!.visibility = View.GONE; }
        val drawer = findViewById<DrawerLayout>(R.id.drawer_layout)
        val navigationView = findViewById<NavigationView>(R.id.nav_view)
        // The toggle links the drawer to the toolbar's navigation button, and syncState matches
        // its indicator to the drawer's current open state; the home-as-up icon is then replaced
        // by the menu drawable.
        val toggle = ActionBarDrawerToggle(this, drawer, findViewById<Toolbar>(R.id.toolbar), R.string.navigation_drawer_open, R.string.navigation_drawer_close)
        drawer.addDrawerListener(toggle)
        toggle.syncState()
        supportActionBar!!.setHomeButtonEnabled(true)
        supportActionBar!!.setDisplayHomeAsUpEnabled(true)
        supportActionBar!!.setHomeAsUpIndicator(R.drawable.menu)
        navigationView.setNavigationItemSelectedListener(this@MainActivity)
        val headerView = navigationView.getHeaderView(0)
        cvProfileImage = headerView.findViewById<View>(R.id.imageView) as CircleImageView
        mtvName = headerView.findViewById(R.id.tvName1)
        mtvName!!.setText(AppPreferences.init(this).getString("username"))
        // The image is loaded only when a non-empty value is stored; otherwise the header keeps
        // the layout's default image.
        if (AppPreferences.init(this).getString("profile_image") != null && !AppPreferences.init(this).getString("profile_image").equals("")) {
            Glide.with(this).load(AppPreferences.init(this).getString("profile_image")).into(cvProfileImage!!)
        }
        // Add the home fragment to the 'frame' container
        val fragmentManager = supportFragmentManager
        val fragmentTransaction = fragmentManager.beginTransaction()
        val fragment = HomeFragment()
        fragmentTransaction.add(R.id.frame, fragment, "mapFragment")
        fragmentTransaction.commit()
        // executePendingTransactions runs the commit at once, so the fragment is attached before
        // init returns rather than on a later main-loop pass.
        supportFragmentManager.executePendingTransactions()
        // All three toolbar icons share this activity's onClick, which dispatches on the view id.
        findViewById<ImageView>(R.id.ivNotification).setOnClickListener(this)
        findViewById<ImageView>(R.id.ivCart).setOnClickListener(this)
        findViewById<ImageView>(R.id.ivShare).setOnClickListener(this)
    }

    override fun onResume() {
        super.onResume()
        // Refetches the profile on each resume, so the cart badge shows the latest server count
        // after the user returns from another screen.
        user_data_api()
    }

    /**
     * Every branch falls through to closing the drawer and returning true, which marks the item as
     * handled; an unmatched id only closes the drawer.
     */
    override fun onNavigationItemSelected(item: MenuItem): Boolean {
        val id = item.itemId
        when (id) {
            R.id.nav_home -> {
                val fragment = HomeFragment()
                val fragmentManager: FragmentManager = supportFragmentManager
                val fragmentTransaction: FragmentTransaction = fragmentManager.beginTransaction()
                // Uses replace rather than add, so choosing Home swaps out the current fragment
                // instead of stacking another one on top; the empty tag differs from the one given
                // in init.
                fragmentTransaction.replace(R.id.frame, fragment, "")
                fragmentTransaction.commit()
                fragmentManager.executePendingTransactions()
                findViewById<TextView>(R.id.toolbarTitle).text = ""
            }
            R.id.nav_edit_profile -> {
                startActivity(Intent(this, EditProfileActivity::class.java))
                firebaseTracker.track(this,"", FirebaseTracker.HF_CLICK, arrayOf("nav_selection_home","scr_home","edit_profile"))

            }
            R.id.nav_address -> {
                val intentAddress = Intent(this, SavedAddressActivity::class.java)
                intentAddress.putExtra("isFromNavigation",  true);
                startActivity(intentAddress)
                firebaseTracker.track(this,"", FirebaseTracker.HF_CLICK, arrayOf("nav_selection_home","scr_home","save_address"))
            }
            R.id.nav_orders -> {
                startActivity(Intent(this, YourOrdersActivity::class.java))
                firebaseTracker.track(this,"", FirebaseTracker.HF_CLICK, arrayOf("nav_selection_home","scr_home","your_orders"))
            }
            R.id.nav_bids -> {
                startActivity(Intent(this, YourBidsActivity::class.java))
                firebaseTracker.track(this,"", FirebaseTracker.HF_CLICK, arrayOf("nav_selection_home","scr_home","your_bid_activity"))
            }
            R.id.navContact -> {
                startActivity(Intent(this, ContactsAcitvity::class.java))
                firebaseTracker.track(this,"", FirebaseTracker.HF_CLICK, arrayOf("nav_selection_home","scr_home","contact_activity"))
            }
            R.id.refer_a_friend -> {
                startActivity(Intent(this, ReferActivity::class.java))
            }
            R.id.nav_logout -> {
                // Logout clears the created-login flag and the helper preferences, then opens the
                // account-type chooser; finishAffinity finishes this activity and every activity
                // below it in the task, so Back cannot return to a signed-in screen.
                AppPreferences.init(this).putBoolean(AppContents.Keys.CREATED_LOGIN_USER, false)
                HelperPreferences.get(this).clear()
                startActivity(Intent(this, ChooseAccountType::class.java))
                finishAffinity()
                firebaseTracker.track(this,"", FirebaseTracker.HF_CLICK, arrayOf("nav_selection_home","scr_home","logout"))
            }
            R.id.nav_terms -> {
                // Hands the terms URI to whichever installed app handles ACTION_VIEW for it.
                val termsIntent = Intent(Intent.ACTION_VIEW)
                termsIntent.data = Uri.parse("http://shop-backend.example:5002/termCondition")
                startActivity(termsIntent)
                firebaseTracker.track(this,"", FirebaseTracker.HF_CLICK, arrayOf("nav_selection_home","scr_home","terms"))
            }
            R.id.nav_privacy -> {
                val privacyIntent = Intent(Intent.ACTION_VIEW)
                privacyIntent.data = Uri.parse("http://shop-backend.example:5002/termPolicy")
                startActivity(privacyIntent)
                firebaseTracker.track(this,"", FirebaseTracker.HF_CLICK, arrayOf("nav_selection_home","scr_home","privacy"))
            }
        }
        val drawer = findViewById<DrawerLayout>(R.id.drawer_layout)
        drawer.closeDrawer(GravityCompat.START)
        return true
    }

    override fun onClick(view: View?) {
        when (view?.id) {
            R.id.ivNotification -> {
                startActivity(Intent(this, NotificationList::class.java))
                firebaseTracker.track(this,"", FirebaseTracker.HF_CLICK, arrayOf("nav_selection_home","scr_home","notification_list"))
            }
            R.id.ivCart -> {
                startActivity(Intent(this, CartActivity::class.java))
                firebaseTracker.track(this,"", FirebaseTracker.HF_CLICK, arrayOf("nav_selection_home","scr_home","cart_activity"))
            }
            // Sends a plain-text share through ACTION_SEND; any exception, such as no app being
            // able to handle it, is caught, and the tap then does nothing.
            R.id.ivShare -> try {
                val i = Intent()
                i.action = Intent.ACTION_SEND
                i.putExtra(Intent.EXTRA_TEXT, "Order fresh fish online from holafish. download the app here.\n\n" + "https://play.google.com/store/apps/details?id=" + "app.com.hola_fish" + "\n\n")
                i.type = "text/plain"
                startActivity(i)
            } catch (e: java.lang.Exception) {
            }
        }
    }

    /**
     * Calls the view model with the stored user id and token and observes the result with this
     * activity as the lifecycle owner, so updates arrive only while it is started; responses with
     * a null or non-200 status code are ignored.
     */
    private fun user_data_api() {
        mProfileViewModel.getUserProfileData(AppPreferences.init(this@MainActivity).getString("user_id"), AppPreferences.init(this@MainActivity).getString("token22")).observe(this@MainActivity, androidx.lifecycle.Observer { loginResponse: PojoProfile? ->
            if(loginResponse?.statusCode != null ){
                if (loginResponse.statusCode == 200) {
                    // The badge and the stored TOTAL_COUNT preference both come from
                    // data.cartCount, so the two always hold the same count.
                    findViewById<TextView>(R.id.tvCartCount).text = "" + loginResponse.data.cartCount
                    AppPreferences.init(App.getAppContext()).putString("TOTAL_COUNT", "" + loginResponse.data.cartCount)
                    // The reward dialog opens only for a referred launch with a positive balance:
                    // "50" passes and "0" does not. Integer.parseInt throws NumberFormatException
                    // for a non-integer string such as "12.5" or an empty one.
                    if (this.isRefer && Integer.parseInt(loginResponse.data.walletAmount) > 0){
                        val dialog = Dialog(this)
                        // A transparent window background lets the dialog layout's own shape show
                        // instead of the default dialog frame.
                        dialog.window!!.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
                        dialog.setContentView(R.layout.dialog_reward_success)
                        val btOk = dialog.findViewById<View>(R.id.btOk) as Button?
                        if (btOk != null) {
                            btOk.setOnClickListener { dialog.dismiss() }
                        }
                        dialog.show()
                        this.isRefer = false;
                    }
                }
            }
        })
    }

    override fun isMakeStatusBarTransparent(): Boolean {
        return true
    }

    override fun onStart() {
        super.onStart()
        // Registering in onStart and unregistering in onStop means "hitapi" events are received
        // only while the activity is visible.
        EventBus.getDefault().register(this)
        // Detaches the listener from the previous manager before a new one is created, so the old
        // manager stops calling it; checkAppUpdate then registers it on the new one.
        appUpdateManager?.unregisterListener(installStateUpdatedListener)
        appUpdateManager = AppUpdateManagerFactory.create(this);

        runOnUiThread(Runnable {
            checkAppUpdate()
        })
    }

    override fun onStop() {
        super.onStop()
        EventBus.getDefault().unregister(this)
        if (appUpdateManager != null) {
            appUpdateManager!!.unregisterListener(installStateUpdatedListener);
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)

        // Only results for the update request code are handled; RESULT_OK needs no action because
        // a flexible download carries on in the background and reports its progress to
        // installStateUpdatedListener, while RESULT_IN_APP_UPDATE_FAILED runs the check again.
        if (requestCode == INAPP_UPDATE_REQUEST_CODE) {
            when (resultCode) {
                Activity.RESULT_OK -> {
                }
                Activity.RESULT_CANCELED -> {
                    if(appUpdateManager!!.appUpdateInfo.equals(1)) {
                        checkAppUpdate()
                    }
                }
                ActivityResult.RESULT_IN_APP_UPDATE_FAILED -> {
                    checkAppUpdate()
                }
            }
        }
    }

    /**
     * Delivered on the main thread whatever thread posted the event, so it can touch views; any
     * string other than "hitapi" is ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMessageEvent(event: String) {
        if(event == "hitapi") {
            user_data_api()
        }
    }

    //inApp update
    private fun checkAppUpdate() {
        // Fetches update info asynchronously. The success callback starts a flexible update when
        // one is available and allowed, or shows the restart prompt if a flexible download has
        // already finished. The listener is registered straight away, before the task completes,
        // so it also receives progress for a flow started in that callback.
        val appUpdateInfoTask = appUpdateManager!!.appUpdateInfo
        appUpdateInfoTask.addOnSuccessListener { appUpdateInfo ->
            if (appUpdateInfo.updateAvailability() == UpdateAvailability.UPDATE_AVAILABLE && appUpdateInfo.isUpdateTypeAllowed(AppUpdateType.FLEXIBLE)) {
                try {
                    appUpdateManager!!.startUpdateFlowForResult(
                            appUpdateInfo,
                            AppUpdateType.FLEXIBLE,
                            this,
                            INAPP_UPDATE_REQUEST_CODE)
                } catch (e: IntentSender.SendIntentException) {
                    // If the update intent cannot be sent, the stack trace is printed and no
                    // update starts.
                    e.printStackTrace()
                }
            } else if (appUpdateInfo.installStatus() == InstallStatus.DOWNLOADED) {
                //CHECK THIS if AppUpdateType.FLEXIBLE, otherwise you can skip
                popupForCompleteUpdate()
            }
        }
        appUpdateManager!!.registerListener(installStateUpdatedListener)
    }

    /**
     * Called on each install state change; only DOWNLOADED triggers the prompt, and other states
     * such as downloading or installing are ignored.
     */
    var installStateUpdatedListener: InstallStateUpdatedListener = object : InstallStateUpdatedListener {
        override fun onStateUpdate(installState: InstallState) {
            if (installState.installStatus() == InstallStatus.DOWNLOADED) {
                //CHECK THIS if AppUpdateType.FLEXIBLE, otherwise you can skip
                popupForCompleteUpdate();
            }
        }
    }

    private fun popupForCompleteUpdate() {
        // LENGTH_INDEFINITE keeps the snackbar visible until it is acted on or dismissed, because
        // the downloaded update is not applied until completeUpdate installs it and restarts the
        // app.
        val snackbar = Snackbar.make(findViewById<View>(R.id.drawer_layout), "An update has just been downloaded", Snackbar.LENGTH_INDEFINITE)
        snackbar.setAction("RESTART") {
            if (appUpdateManager != null) {
                appUpdateManager!!.completeUpdate();
            }
        }
        snackbar.setActionTextColor(ContextCompat.getColor(applicationContext, R.color.colorWhite));
        snackbar.show()
    }

    val PERIOD_MS: Long = 2000
    val DELAY_MS: Long = 500
    /**
     * Source for the banner dots: setUpBannerView makes one dot per entry, so an empty list yields
     * no dots.
     */
    var list: List<String> = ArrayList()

    fun setUpBannerView(){
        // Dot building is posted to the main looper with a one-second delay, so it runs on the UI
        // thread after the current work; each call adds list.size more views to sliderDotspanel.
        Handler(Looper.getMainLooper()).postDelayed({
            // Build the page indicator dots for the banner
            dots = Array(list.size, init = { ImageView(this) })
            for (i in 0 until list.size) {
                dots[i] = ImageView(this)
                dots[i].setImageDrawable(ContextCompat.getDrawable(this, R.drawable.nonactive_dot))
                val params = LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT)
                // setMargins takes pixel values, so the eight-unit gap is in pixels, not dp.
                params.setMargins(8, 0, 8, 0)
                sliderDotspanel!!.addView(dots[i], params)
            }
            // Skipped for an empty list; otherwise the first dot is switched to the active
            // drawable and the rest stay inactive.
            if (dots.isNotEmpty()) {
                dots[0].setImageDrawable(ContextCompat.getDrawable(this, R.drawable.active_dot))
            }
        }, 1000L)
    }

    /**
     * Parses the hf_banner_option remote-config string as JSON; if parsing throws, for example
     * because the value is empty or not a JSON object, an empty JSONObject is returned, so callers
     * never get null.
     */
    fun getAppRemoteConfig(): JSONObject {
        var jsonObject : JSONObject = JSONObject();
        try {
            var hfBannerOption = FirebaseRemoteConfig.getInstance().getString("hf_banner_option")
            jsonObject = JSONObject(hfBannerOption);
        }
        catch (e: Exception){
        }
        return jsonObject;
    }

    /**
     * Builds the banner dots when no campaign time is stored, or when more than 24 hours have
     * passed since the stored time. A stored value that doesn't match the dd/MM/yyyy HH:mm:ss
     * pattern makes parse throw, which is caught, so no banner is built.
     */
    fun setUpBannerConfig(){
        try {
            var inputFormat: DateFormat = SimpleDateFormat("dd/MM/yyyy HH:mm:ss", Locale.ENGLISH)
            if (!AppPreferences.init(this).getString("campaign_received_time").equals("")) {
                val campaign_received_time = AppPreferences.init(this).getString("campaign_received_time")
                var parsedTime = inputFormat.parse(campaign_received_time)
                var calendar : Calendar = Calendar.getInstance()
                calendar.time = parsedTime
                // Adding 24 to Calendar.HOUR moves the time forward by exactly a day: a campaign
                // received at 10:00:00 expires at 10:00:00 the next day, so a check at 09:59 that
                // day does nothing and one at 10:01 builds the dots.
                calendar.add(Calendar.HOUR, 24);
                var expiryDate = calendar.time
                var currentDate = Date()

                if (currentDate.after(expiryDate)){
                    setUpBannerView();
                }
            }
            else {
                setUpBannerView()
            }
        }
        catch (e: Exception){
        }
    }
}
