/*
 * A payment screen whose activity is itself the click listener for both buttons. `onClick`
 * dispatches on the view id. The shown code only navigates: Pay opens OrderPlacedActivity and
 * finishes this screen, and back closes it.
 */
package app.com.hola_fish.views.activities.customer

import android.content.Intent
import android.os.Bundle
import android.view.View
import app.com.hola_fish.R
import app.com.hola_fish.views.rootView.BaseCompactActivity
import kotlinx.android.synthetic.main.activity_payment.*

class Paymentactivity : BaseCompactActivity() ,View.OnClickListener{
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_payment)

        btnPay.setOnClickListener(this)
        ivBack.setOnClickListener(this)
    }

    override fun updateCurrentScreenName(): String = javaClass.name

    override fun isMakeStatusBarTransparent(): Boolean = true

    override fun onClick(v: View?) {

        // A null view gives a null id, which matches neither branch, so nothing happens.
        when(v?.id){
            R.id.ivBack -> {
                finish()
            }

            R.id.btnPay -> {
                startActivity(Intent(this, OrderPlacedActivity::class.java))
                // Finishing here keeps the payment screen off the back stack behind the
                // confirmation.
                finish()
            }
        }

    }
}
