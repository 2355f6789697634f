package com.norvirex.norvirex.insights

import android.app.Activity
import android.widget.ImageView
import app.util.AppUtils
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.norvirex.norvirex.R
import com.norvirex.norvirex.model.YoutubeVideoModel

/** The insights help videos: each one's thumbnail and name; a tap plays it (the fragment's listener). */
class InsightsHelpVideoAdapter(layoutResId: Int, private val activity: Activity, data: List<YoutubeVideoModel?>?) :
    BaseQuickAdapter<YoutubeVideoModel?, BaseViewHolder>(layoutResId, data) {
    override fun convert(holder: BaseViewHolder, item: YoutubeVideoModel?) {
        holder.setText(R.id.tvVideoTitle, item?.name)
        if (!AppUtils.isEmpty(item?.thumbUrl)) {
            AppUtils.loadImage(activity, item?.thumbUrl, holder.getView<ImageView>(R.id.imgVideoThumb), false, true)
        }
    }
}
