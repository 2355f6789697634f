/*
 * Implements ViewCallback with an onViewReady that ignores the view.
 */
package com.norvirex.norvirex.user

import android.view.View
import com.ui.callback.ViewCallback

object ClaimTShirtClickListener : ViewCallback {

    override fun onViewReady(view: View) {}
}
