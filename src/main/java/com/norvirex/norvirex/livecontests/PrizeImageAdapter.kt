/*
 * Binds a list of prize image URLs into cards, each sized to 65 percent of the screen width, and
 * loads each URL into the card's thumbnail.
 */
package com.norvirex.norvirex.livecontests

import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.norvirex.bermudaCricket.R
import app.util.CricUtils

class PrizeImageAdapter(layoutResId: Int, context: Context, data: List<String>) :
        BaseQuickAdapter<String, BaseViewHolder>(layoutResId, data) {
    private val context = context
    private val prizeImages = data
    /**
     * Multiplying before dividing keeps precision; for example, a 1080 px screen gives 1080 × 65 /
     * 100 = 702 px.
     */
    private val width = context.resources.displayMetrics.widthPixels * 65 / 100

    override fun convert(helper: BaseViewHolder, string: String) {
        val card = helper.getView<View>(R.id.cardView)
        val params = card.layoutParams as ViewGroup.MarginLayoutParams
        params.width = width
        // The width is reassigned and a relayout requested on every bind, because cards are
        // recycled.
        card.requestLayout()
        val imageView = helper.getView<View>(com.norvirex.norvirex.R.id.ivThumbnail) as ImageView
        CricUtils.loadImage(context, string, imageView, true, true, -1, false, null, "", "")
    }
}
