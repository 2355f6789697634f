/*
 * Grows a view's height in step with the animation's progress, for example 200 px at halfway
 * toward 400. On the last frame it sets WRAP_CONTENT so the view then sizes to its content.
 */
package com.norvirex.norvirex.tournament

import android.view.View
import android.view.ViewGroup
import android.view.animation.Animation
import android.view.animation.Transformation

class ExpandAnimation(private val view: View, private val measuredHeight: Int) : Animation() {

    override fun applyTransformation(interpolatedTime: Float, t: Transformation) {
        view.layoutParams.height = if (interpolatedTime == 1f)
            ViewGroup.LayoutParams.WRAP_CONTENT
        else
            (measuredHeight * interpolatedTime).toInt()
        view.requestLayout()
    }

    override fun willChangeBounds(): Boolean {
        return true
    }
}
