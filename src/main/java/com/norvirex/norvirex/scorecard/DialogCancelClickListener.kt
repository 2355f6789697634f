package com.norvirex.norvirex.scorecard

import android.view.View
import d.b.a.d_2

/**
 * Click handler that dismisses the given dialog; a null dialog throws on click.
 */
class DialogCancelClickListener(private val dialog: d_2?) : View.OnClickListener {

    override fun onClick(view: View?) {
        dialog!!.dismiss()
    }
}
