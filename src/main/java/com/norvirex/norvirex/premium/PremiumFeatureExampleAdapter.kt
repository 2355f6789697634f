package com.norvirex.norvirex.premium

import android.content.Context
import android.widget.ImageView
import app.util.AppUtils
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.norvirex.norvirex.R
import com.norvirex.norvirex.model.Content

/** The examples of a premium feature: each one's picture and title; a tap opens its action (PremiumFeatureActivity). */
class PremiumFeatureExampleAdapter(val context: Context, layout: Int, data: List<Content>?) :
    BaseQuickAdapter<Content, BaseViewHolder>(layout, data) {

    override fun convert(helper: BaseViewHolder, item: Content) {
        helper.setText(R.id.tvTitle, item.title)
        AppUtils.loadImage(context, item.mediaUrl, helper.getView<ImageView>(R.id.imgExample), false)
    }
}
