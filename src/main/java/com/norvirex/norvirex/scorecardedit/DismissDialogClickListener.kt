package com.norvirex.norvirex.scorecardedit

import android.view.View
import d.b.a.d_2

/**
 * Any click on the attached view dismisses the dialog, whichever view it is.
 */
class DismissDialogClickListener(private val dialog: d_2) : View.OnClickListener {
    override fun onClick(v: View) = dialog.dismiss()
}
