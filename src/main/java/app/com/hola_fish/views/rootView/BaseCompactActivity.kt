/*
 * Base activity that lets each subclass decide, through isMakeStatusBarTransparent, whether its
 * content draws under a transparent status bar. It also offers shared helpers for toasts, a prompt
 * to open location settings, and swapping a URLSpan for a LinkClickableSpan that reports clicks to
 * a callback.
 */
package app.com.hola_fish.views.rootView

import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.provider.Settings
import android.text.SpannableStringBuilder
import android.text.style.URLSpan
import android.view.View
import android.widget.Toast

import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity

import app.com.hola_fish.Utils.HelperUtils

abstract class BaseCompactActivity : AppCompatActivity() {

    abstract fun updateCurrentScreenName(): String

    abstract fun isMakeStatusBarTransparent(): Boolean

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Checked once, right after super.onCreate. The layout flags let the content extend behind
        // the status bar, which is then made transparent.
        if (isMakeStatusBarTransparent()) {
            window.decorView.systemUiVisibility =
                View.SYSTEM_UI_FLAG_LAYOUT_STABLE or View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
            window.statusBarColor = Color.TRANSPARENT
        }
    }

    fun makeToast(message: String, duration: Int) {
        Toast.makeText(this, message, duration).show()
    }

    fun buildAlertMessageNoGps() {
        AlertDialog.Builder(this)
            .setMessage("Your GPS seems to be disabled, do you want to enable it?")
            .setCancelable(false)
            .setPositiveButton("Yes") { _, _ ->
                startActivity(Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS))
            }
            .setNegativeButton("No", CancelDialogListener)
            .create()
            .show()
    }

    fun makeLinkClickable(strBuilder: SpannableStringBuilder, span: URLSpan, callBack: HelperUtils.LinkClickCallBack) {
        val start = strBuilder.getSpanStart(span)
        val end = strBuilder.getSpanEnd(span)
        val flags = strBuilder.getSpanFlags(span)
        // Start, end and flags are read before removeSpan because a detached span reports -1 for
        // its positions. For a link over characters 4 to 9, the new span covers exactly 4 to 9
        // with the same flags.
        strBuilder.setSpan(LinkClickableSpan(callBack, span), start, end, flags)
        strBuilder.removeSpan(span)
    }
}
