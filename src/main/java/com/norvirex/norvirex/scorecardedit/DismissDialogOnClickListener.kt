package com.norvirex.norvirex.scorecardedit

import android.view.View
import d.b.a.d_2

/**
 * Same as DismissDialogClickListener, but it accepts a null view because the dialog is dismissed
 * without using it.
 */
class DismissDialogOnClickListener(private val dialog: d_2) : View.OnClickListener{
    override fun onClick(v: View?) = dialog.dismiss()
}
