/*
 * Lets the user choose a customer or vendor login, both handled by LoginActivity and told apart by
 * the "isFrom" extra. On creation, init launches LoginActivity with "isFrom" set to "1" and calls
 * finish() on this activity before it attaches the two row click listeners.
 */
package app.com.hola_fish.views.activities

import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.RelativeLayout
import app.com.hola_fish.R
import app.com.hola_fish.views.activities.customer.LoginActivity
import app.com.hola_fish.views.rootView.BaseCompactActivity

class ChooseAccountType : BaseCompactActivity(), View.OnClickListener {

    /**
     * Reports the fully qualified name of the runtime class as this screen's name.
     */
    override fun updateCurrentScreenName(): String {
        return javaClass.name
    }

    override fun isMakeStatusBarTransparent(): Boolean {
        return true
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_choose_account_type)
        init()
    }

    fun init(){

        val i=Intent(this, LoginActivity::class.java)
        i.putExtra("isFrom","1")
        startActivity(i)
        finish()
        findViewById<RelativeLayout>(R.id.rlCustomer).setOnClickListener(this)
        findViewById<RelativeLayout>(R.id.rlVendor).setOnClickListener(this)
    }

    override fun onClick(v: View?) {
        // rlCustomer sends "1" and rlVendor sends "2". A click on any other view, or a null view,
        // matches no branch and does nothing.
        when(v?.id) {
            R.id.rlCustomer  -> {
                val i=Intent(this, LoginActivity::class.java)
                i.putExtra("isFrom","1")
                startActivity(i)
            }
            R.id.rlVendor  -> {
                val i=Intent(this, LoginActivity::class.java)
                i.putExtra("isFrom","2")
                startActivity(i)
            }
        }
    }
}
