/*
 * Shows the activity_tc layout and closes itself when the ivBack image is tapped, returning to the
 * screen below it in the back stack.
 */
package app.com.hola_fish.views

import android.os.Bundle
import android.widget.ImageView
import androidx.appcompat.app.AppCompatActivity
import app.com.hola_fish.R

class TCActivity : AppCompatActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_tc)
        initView()
    }

    private fun initView(){
        val imageView = findViewById<ImageView>(R.id.ivBack)
        imageView.setOnClickListener{
            finish()
        }
    }
}
