package com.norvirex.norvirex.insights

import android.text.Html
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.norvirex.bermudaCricket.R
import com.norvirex.norvirex.model.BenefitOfPro

/** The Go Pro screen's benefit cards; static chart cards show no footer. */
class ProFeaturesAdapter(layoutResId: Int, data: List<BenefitOfPro>, val isStaticChart: Boolean) :
    BaseQuickAdapter<BenefitOfPro, BaseViewHolder>(layoutResId, data) {

    override fun convert(helper: BaseViewHolder, item: BenefitOfPro?) {
        helper.setText(R.id.tvTitle, Html.fromHtml(item?.title ?: ""))
        helper.setText(R.id.tvDescription, Html.fromHtml(item?.description ?: ""))
        helper.setText(R.id.tvCricInsightsFooter, Html.fromHtml(item?.footerText ?: ""))
        // setGone's flag means visible.
        helper.setGone(R.id.tvCricInsightsFooter, !isStaticChart && !item?.footerText.isNullOrEmpty())
    }
}
