/*
 * Closes the given AlertDialog on click and accepts a null view, since it never reads the view.
 */
package com.norvirex.norvirex.scorecardedit

import android.view.View
import androidx.appcompat.app.AlertDialog

class DismissDialogOnClickListener(private val dialog: AlertDialog) : View.OnClickListener{
    override fun onClick(v: View?) = dialog.dismiss()
}
