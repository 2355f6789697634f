package app.util

import android.view.View
import androidx.viewpager.widget.ViewPager

/**
 * Pages rotate about the Y axis, hinged on the edge facing the centred page.
 */
class DepthPageTransformer : ViewPager.PageTransformer {
    override fun transformPage(view: View, position: Float) {
        // Set the base camera distance for the pages
        view.cameraDistance = (view.width * 10).toFloat()

        // Pivot on the page edge facing the current page, vertically centered
        view.pivotX = if (position < 0) view.width.toFloat() else 0f
        view.pivotY = view.height * 0.5f

        // Apply a rotation effect based on the position of the page
        val rotation = position * 45f
        // A page at position -1 turns -45°, the centred page turns 0°, and a page at 1 turns 45°.
        view.rotationY = rotation
    }
}
