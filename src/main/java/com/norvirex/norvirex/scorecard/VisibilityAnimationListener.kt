/*
 * Sets the view's visibility when the animation starts, so a view being shown is visible for the
 * whole animation and a hidden one disappears at once.
 */
package com.norvirex.norvirex.scorecard

import android.view.View
import android.view.animation.Animation

class VisibilityAnimationListener(private val view: View, private val visible: Boolean) : Animation.AnimationListener {
    override fun onAnimationStart(animation: Animation) {
         view.setVisibility(if (visible) View.VISIBLE else View.GONE)
    }

    override fun onAnimationRepeat(animation: Animation) {

    }

    override fun onAnimationEnd(animation: Animation) {

    }
}
