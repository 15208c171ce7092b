/*
 * Hosts the vendor's home screen inside a navigation drawer. onCreate sets the toolbar as the
 * action bar, then init wires the drawer toggle, fills the drawer header with the stored user name
 * and profile image, and adds the home fragment to the frame container. A drawer menu choice
 * either adds another home fragment, opens the edit-profile or contacts screen, opens a web page
 * in a browser, or logs out, and the drawer is then closed. onResume reads the name and image from
 * preferences again, so the header shows whatever is stored when the screen comes back.
 */
package app.com.hola_fish.views.activities.provider

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.MenuItem
import android.widget.TextView

import androidx.appcompat.app.ActionBarDrawerToggle
import androidx.appcompat.widget.Toolbar
import androidx.core.view.GravityCompat
import androidx.drawerlayout.widget.DrawerLayout
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentTransaction

import app.com.hola_fish.R
import app.com.hola_fish.Utils.AppContents
import app.com.hola_fish.Utils.AppPreferences
import app.com.hola_fish.views.activities.ChooseAccountType
import app.com.hola_fish.views.activities.customer.ContactsAcitvity
import app.com.hola_fish.views.fragments.VendorHomeFragment
import app.com.hola_fish.views.rootView.BaseCompactActivity

import com.bumptech.glide.Glide
import com.google.android.material.navigation.NavigationView

import de.hdodenhof.circleimageview.CircleImageView

class VendorMainActivity : BaseCompactActivity(), NavigationView.OnNavigationItemSelectedListener {



    /**
     * Header views looked up in init; onResume dereferences them with !!, so init must run in
     * onCreate first.
     */
    var cvProfileImage: CircleImageView? = null
    var mtvName: TextView? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_vendor_main)
        setSupportActionBar(findViewById<Toolbar>(R.id.toolbar))
        // Clears the default action bar title.
        supportActionBar!!.setTitle("")
        init()
    }



    fun init() {
        val drawer = findViewById(R.id.drawer_layout) as DrawerLayout
        val navigationView = findViewById(R.id.nav_view) as NavigationView
        // The toggle links the drawer to the toolbar's home button, and syncState makes its
        // indicator match the drawer's current open or closed state.
        val toggle = ActionBarDrawerToggle(
            this, drawer, findViewById<Toolbar>(R.id.toolbar),
            R.string.navigation_drawer_open, R.string.navigation_drawer_close
        )
        drawer.addDrawerListener(toggle)
        toggle.syncState()

        supportActionBar!!.setHomeButtonEnabled(true)
        supportActionBar!!.setDisplayHomeAsUpEnabled(true)
        // Replaces the toggle's indicator with the menu drawable.
        supportActionBar!!.setHomeAsUpIndicator(R.drawable.menu)

        navigationView.setNavigationItemSelectedListener(this)


        // Index 0 is the drawer's first header view, which holds the profile image and the name.
        val headerLayout = navigationView.getHeaderView(0)


        cvProfileImage = headerLayout.findViewById<CircleImageView>(R.id.imageView)
        mtvName = headerLayout.findViewById<TextView>(R.id.tvName1)

        mtvName!!.setText(AppPreferences.init(this).getString("username"))

        // The image is only loaded when a non-empty value is stored; otherwise the layout's
        // default image stays.
        if(AppPreferences.init(this).getString("profile_image") != null && AppPreferences.init(this).getString("profile_image") != "") {
            Glide.with(this).load(AppPreferences.init(this).getString("profile_image")).into(cvProfileImage!!)
        }

        val fragment = VendorHomeFragment()

        val mfragmentManager: FragmentManager = supportFragmentManager
        val ft: FragmentTransaction = mfragmentManager.beginTransaction()

        // Tagged "mapFragment". executePendingTransactions runs the commit right away instead of
        // later on the main thread.
        ft.add(R.id.frame, fragment, "mapFragment")
        ft.commit()
        mfragmentManager.executePendingTransactions()
    }


    override fun onResume() {
        super.onResume()

        mtvName!!.setText(AppPreferences.init(this).getString("username"))
        // Unlike init, there is no empty check here, so Glide gets whatever value is stored.
        Glide.with(this).load(AppPreferences.init(this).getString("profile_image")).into(cvProfileImage!!)
    }




    override fun updateCurrentScreenName(): String {
        return javaClass.name
    }

    /**
     * Always returns true, so the tapped item is shown as selected.
     */
    override fun onNavigationItemSelected(item: MenuItem): Boolean {
        // Handle navigation view item clicks here.
        when (item.itemId) {


            R.id.nav_home -> {
                val fragment = VendorHomeFragment()
                val mfragmentManager: FragmentManager = supportFragmentManager
                val ft: FragmentTransaction = mfragmentManager.beginTransaction()
                // Uses add with an empty tag, so a new home fragment instance is placed on top of
                // any already in the frame.
                ft.add(R.id.frame, fragment, "")
                ft.commit()
                mfragmentManager.executePendingTransactions()
                findViewById<TextView>(R.id.toolbarTitle).setText("")
            }
            R.id.nav_edit_profile -> {
                startActivity(Intent(this, VendorEditProfileActivity::class.java))
            }

            R.id.navContact -> {
                startActivity(Intent(this, ContactsAcitvity::class.java))
            }
            R.id.nav_privacy -> {
                // Opens the page in whichever app handles ACTION_VIEW for this URL.
                val browse = Intent(Intent.ACTION_VIEW, Uri.parse("http://seafood-vendor.example:5002/termPolicy"))
                startActivity(browse)
            }
            R.id.nav_terms -> {
                val browse =
                    Intent(Intent.ACTION_VIEW, Uri.parse("http://seafood-vendor.example:5002/termCondition"))
                startActivity(browse)
            }



            R.id.nav_logout -> {
                // Only clears the provider-login flag; the token and other stored values are left
                // as they are.
                AppPreferences.init(this).putBoolean(AppContents.Keys.CREATED_LOGIN_PROVIDER, false)

                startActivity(Intent(this, ChooseAccountType::class.java))
                // finishAffinity closes this activity and every activity below it in the task, so
                // Back cannot return to the vendor screens after logout.
                finishAffinity()

            }

        }

        // Runs after every branch, including logout after finishAffinity.
        val drawer = findViewById(R.id.drawer_layout) as DrawerLayout
        drawer.closeDrawer(GravityCompat.START)
        return true
    }

    override fun isMakeStatusBarTransparent(): Boolean {
        return true
    }
}
