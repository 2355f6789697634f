/*
 * Single shared click listener that does nothing, for views that need a handler with no effect.
 */
package com.norvirex.norvirex.user

import android.view.View

object EmptyClickListener : View.OnClickListener {
    override fun onClick(v: View?) {

    }
}
