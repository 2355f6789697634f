/*
 * Dismisses the dialog only for the positive button; other buttons are ignored here.
 */
package com.norvirex.norvirex.scorecard

import android.content.DialogInterface

object PositiveDismissListener : DialogInterface.OnClickListener {
    override fun onClick(dialog: DialogInterface?, which: Int) {
        if (which == DialogInterface.BUTTON_POSITIVE) {
            dialog!!.dismiss()
        }
    }
}
