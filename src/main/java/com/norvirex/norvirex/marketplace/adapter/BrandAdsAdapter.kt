/*
 * Binds brand ad items into list rows. Each row registers its menu icon for child clicks. A row
 * without media clears its banner; a row with media gets a banner sized from the screen width and
 * filled from the media URL.
 */
package com.norvirex.norvirex.marketplace.adapter

import android.util.DisplayMetrics
import android.widget.ImageView

import androidx.appcompat.widget.AppCompatImageView

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.norvirex.norvirex.R
import com.norvirex.norvirex.marketplace.model.MarketBrandAdModel

import app.util.CricUtils

class BrandAdsAdapter(layoutResId: Int, data: MutableList<MarketBrandAdModel>) : BaseQuickAdapter<MarketBrandAdModel, BaseViewHolder>(layoutResId, data) {
    /**
     * Display metrics cached on the adapter, re-read from the context on every bind that has
     * media.
     */
    private var screenMetrics: DisplayMetrics? = null
    override fun convert(holder: BaseViewHolder, post: MarketBrandAdModel) {
        // Clicks on the menu icon reach the adapter's item-child click listener rather than the
        // row click listener.
        holder.addOnClickListener(R.id.imgMenu)

        // A blank or null media URL sets the seller icon and clears the banner image; the banner
        // keeps whatever size it had.
        if (post.marketBrandAdMedia.isNullOrBlank()) {
            holder.setImageResource(R.id.imgSellerIcon, R.drawable.ic_job_filled_gray)
            holder.getView<ImageView>(R.id.imgBannerImage).setImageDrawable(null)
        } else {
            val imgBannerImage = holder.getView<AppCompatImageView>(R.id.imgBannerImage)

            screenMetrics = mContext.resources.displayMetrics

            // Banner height is a quarter of the screen width
            val bannerhiteht = (screenMetrics?.widthPixels?.times(25) ?: 0) / 100
            imgBannerImage.layoutParams.height = bannerhiteht
            imgBannerImage.layoutParams.width = screenMetrics!!.widthPixels
            // CENTER_CROP fills the fixed full-width box, cropping the image instead of leaving
            // empty bands.
            imgBannerImage.scaleType = ImageView.ScaleType.CENTER_CROP

            CricUtils.loadImageFromUrl(
                mContext, post.marketBrandAdMedia,
                holder.getView<ImageView>(
                    R.id.imgBannerImage
                ), false, false, -1, false, null, "", "market_brand_ad/"
            )
        }
    }
}
