/*
 * Animation listener that does nothing on start, repeat or end, for callers that must supply a
 * listener.
 */
package com.norvirex.norvirex.scorecard

import android.view.animation.Animation

class EmptyAnimationListener : Animation.AnimationListener {
    override fun onAnimationStart(animation: Animation) {}

    override fun onAnimationRepeat(animation: Animation) {}

    override fun onAnimationEnd(animation: Animation) {}
}
