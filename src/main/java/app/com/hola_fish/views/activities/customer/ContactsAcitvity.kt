/*
 * Contact screen whose back and submit buttons both just close it; nothing entered in its layout
 * is read or sent.
 */
package app.com.hola_fish.views.activities.customer

import android.os.Bundle
import android.view.View
import app.com.hola_fish.R
import app.com.hola_fish.views.rootView.BaseCompactActivity
import kotlinx.android.synthetic.main.activity_contacts_acitvity.*

class ContactsAcitvity : BaseCompactActivity(), View.OnClickListener {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_contacts_acitvity)
        init()
    }

    fun init() {
        ivBack.setOnClickListener(this)
        btnSubmit.setOnClickListener(this)
    }

    // Reports the full class name as this screen's name to the base activity.
    override fun updateCurrentScreenName(): String {
        return this.javaClass.name
    }

    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.ivBack -> finish()
            R.id.btnSubmit -> finish()
        }
    }

    override fun isMakeStatusBarTransparent(): Boolean {
        return true
    }

}
