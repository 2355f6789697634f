/*
 * Animates a view's height from a fixed starting height down to zero, then hides it with GONE on
 * the last frame. Example: starting at 400 px, a quarter of the way through gives 300 px.
 */
package com.norvirex.norvirex.tournament

import android.view.View
import android.view.animation.Animation
import android.view.animation.Transformation

class CollapseAnimation(private val view: View, private val measuredHeight: Int) : Animation() {

    override fun applyTransformation(interpolatedTime: Float, t: Transformation) {
        if (interpolatedTime == 1f) {
            view.visibility = View.GONE
        } else {
            view.layoutParams.height = measuredHeight - (measuredHeight * interpolatedTime).toInt()
            view.requestLayout()
        }
    }

    override fun willChangeBounds(): Boolean {
        return true
    }
}
