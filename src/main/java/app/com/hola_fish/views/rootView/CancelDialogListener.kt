/*
 * Dialog click listener that cancels the dialog, whatever button was pressed.
 */
package app.com.hola_fish.views.rootView

import android.content.DialogInterface

internal object CancelDialogListener : DialogInterface.OnClickListener {
    override fun onClick(dialog: DialogInterface, which: Int) {
        dialog.cancel()
    }
}
