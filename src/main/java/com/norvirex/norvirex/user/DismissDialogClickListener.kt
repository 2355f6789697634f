/*
 * Click listener that dismisses the dialog it was built with whenever its view is clicked.
 */
package com.norvirex.norvirex.user

import android.app.Dialog
import android.view.View

class DismissDialogClickListener(private val dialog: Dialog) : View.OnClickListener {
    override fun onClick(v: View?) {
        dialog.dismiss()
    }
}
