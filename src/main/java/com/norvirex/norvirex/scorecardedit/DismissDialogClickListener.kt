/*
 * Closes the given AlertDialog when the view it is attached to is clicked.
 */
package com.norvirex.norvirex.scorecardedit

import android.view.View
import androidx.appcompat.app.AlertDialog

class DismissDialogClickListener(private val dialog: AlertDialog) : View.OnClickListener {
    override fun onClick(v: View) = dialog.dismiss()
}
