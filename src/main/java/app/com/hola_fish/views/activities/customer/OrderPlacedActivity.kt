/*
 * A confirmation screen shown after payment. "Check order" opens YourOrdersActivity, and the back
 * arrow simply closes this screen.
 */
package app.com.hola_fish.views.activities.customer

import android.content.Intent
import android.os.Bundle
import app.com.hola_fish.R
import app.com.hola_fish.views.rootView.BaseCompactActivity
import kotlinx.android.synthetic.main.activity_order_placed.*

class OrderPlacedActivity : BaseCompactActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_order_placed)



        btnCheckOrder.setOnClickListener {
            val intent = Intent(this, YourOrdersActivity::class.java)
            startActivity(intent)
            // Finishing here drops this confirmation from the back stack, so back from the orders
            // screen skips it.
            finish()


        }


        ivBack.setOnClickListener {
           finish()
        }
    }

    override fun updateCurrentScreenName(): String = javaClass.name

    override fun isMakeStatusBarTransparent(): Boolean =true

}
