/*
 * Singleton dialog click listener that dismisses the dialog only on the positive button.
 */
package app.scorecard

import android.content.DialogInterface

object DismissDialogListener : DialogInterface.OnClickListener {
    override fun onClick(dialog: DialogInterface, which: Int) {
        if (which == DialogInterface.BUTTON_POSITIVE) dialog.dismiss()
    }
}
