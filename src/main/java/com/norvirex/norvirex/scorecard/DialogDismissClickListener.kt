/*
 * Click listener that closes its dialog on any click; the dialog passed in must be non-null.
 */
package com.norvirex.norvirex.scorecard

import android.view.View
import androidx.appcompat.app.AlertDialog

class DialogDismissClickListener(private val dialog: AlertDialog?) : View.OnClickListener {

    override fun onClick(view: View?) {
        dialog!!.dismiss()
    }
}
