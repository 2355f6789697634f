package com.norvirex.norvirex.insights

import android.text.Html
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.norvirex.norvirex.R
import com.norvirex.norvirex.model.ProWhatYouGetModel
import app.util.AppUtils

/**
 * The "what you get" pages: each takes the whole screen height ([pageHeight]) so that the list
 * snaps page by page, shows a kind of insights with its picture, a sample button and, unless
 * [hideGoPro], the Go Pro button.
 */
class ProFeaturesAdapterKt(layoutResId: Int, data: List<ProWhatYouGetModel>, private val pageHeight: Int, private val hideGoPro: Boolean) :
    BaseQuickAdapter<ProWhatYouGetModel, BaseViewHolder>(layoutResId, data) {

    override fun convert(helper: BaseViewHolder, item: ProWhatYouGetModel) {
        helper.itemView.layoutParams.height = pageHeight
        helper.setText(R.id.tvTitle, Html.fromHtml(item.title ?: ""))
        helper.setText(R.id.tvDescription, Html.fromHtml(item.description ?: ""))
        if (!AppUtils.isEmptyString(item.sampleButtonText)) helper.setText(R.id.btnSample, item.sampleButtonText)
        AppUtils.loadImage(mContext, item.image, helper.getView(R.id.ivImage), false)
        helper.setGone(R.id.btnGoPro, !hideGoPro)
        helper.addOnClickListener(R.id.btnSample, R.id.btnGoPro)
    }
}
