/*
 * Ties a view's visibility to an animation: when the animation ends, the view becomes VISIBLE or
 * GONE depending on the flag.
 */
package com.norvirex.norvirex.priteno

import android.view.View
import android.view.animation.Animation

class ViewVisibilityAnimationListener(private val view: View, private val visible: Boolean) : Animation.AnimationListener {

    override fun onAnimationRepeat(animation: Animation) {

    }

    override fun onAnimationEnd(animation: Animation) {
        view.visibility = if (visible) View.VISIBLE else View.GONE
    }

    override fun onAnimationStart(animation: Animation) {

    }


}
