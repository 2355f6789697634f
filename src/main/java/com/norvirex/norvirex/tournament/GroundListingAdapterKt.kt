/*
 * Binds ground records to list rows, showing the name and city and passing false to setGone for
 * the promotion, distance, bottom-data and ground views.
 */
package com.norvirex.norvirex.tournament

import android.app.Activity
import android.widget.ImageView
import app.util.AppUtils
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.norvirex.norvirex.R
import com.norvirex.norvirex.model.BookGroundModel

class GroundListingAdapterKt(mContext: Activity, layoutResId: Int, data: List<BookGroundModel>) : BaseQuickAdapter<BookGroundModel, BaseViewHolder>(layoutResId, data) {

    override fun convert(helper: BaseViewHolder, item: BookGroundModel) {
        helper.setText(R.id.txt_name, item.name)
        helper.setText(com.norvirex.bermudaCricket.R.id.txt_location, item.cityName)
        helper.setGone(R.id.ivIsPromoted, false)
        helper.setGone(R.id.tvDistance, false)
        helper.setGone(com.norvirex.bermudaCricket.R.id.llBottomData, false)
        helper.setGone(R.id.txt_ground, false)
        val profile = helper.getView<ImageView>(R.id.img_bg)
        // Empty media shows a local placeholder without a load call. Otherwise the image is loaded
        // through AppUtils with the "l" and "ground_media/" arguments.
        if (AppUtils.isEmptyString(item.media)) {
            profile.setImageResource(R.drawable.ic_placeholder_player)
        } else {
            AppUtils.loadImage(mContext, item.media, profile, true, true, -1, false, null, "l", "ground_media/")
        }
    }

}
