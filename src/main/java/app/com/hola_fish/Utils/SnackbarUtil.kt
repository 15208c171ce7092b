/*
 * Shows a short Snackbar with default styling, anchored to the activity's content root. A null
 * message shows empty text.
 */
package app.com.hola_fish.Utils

import android.app.Activity
import android.view.View

import com.google.android.material.snackbar.Snackbar

object SnackbarUtil {
    fun showWarningShortSnackbar(activity: Activity, message: String?) {
        val view: View = activity.findViewById(android.R.id.content)
        Snackbar.make(view, message ?: "", Snackbar.LENGTH_SHORT).show()
    }
}
