/*
 * Sets a view to VISIBLE or GONE, depending on isShow, only when its animation ends; start and
 * repeat do nothing.
 */
package com.norvirex.norvirex.story

import android.view.View
import android.view.animation.Animation

// view visibility change in animation
class VisibilityAnimationListener(private val view: View, private val isShow: Boolean) :
    Animation.AnimationListener {

    override fun onAnimationEnd(animation: Animation) {
        view.visibility = if (isShow) View.VISIBLE else View.GONE
    }

    override fun onAnimationRepeat(animation: Animation) {

    }

    override fun onAnimationStart(animation: Animation) {

    }
}
