/*
 * Binds InsightVideos rows as a title plus an icon, which CricUtils.loadImage loads from the
 * item's media value into ivIcon using fixed option arguments.
 */
package com.norvirex.norvirex.scorecard

import android.content.Context
import android.widget.ImageView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.norvirex.bermudaCricket.R
import com.norvirex.norvirex.model.InsightVideos
import app.util.CricUtils

class LiveStreamNeedAdapter(val context: Context,layout: Int,val mDataArray: List<InsightVideos>) : BaseQuickAdapter<InsightVideos, BaseViewHolder>(layout, mDataArray) {
    override fun convert(helper: BaseViewHolder, item: InsightVideos) {
        helper.setText(R.id.tvName,item.title)
        CricUtils.loadImage(context,item.media,helper.getView<ImageView>(R.id.ivIcon),false,false,-1,false,null,"","")
    }
}
