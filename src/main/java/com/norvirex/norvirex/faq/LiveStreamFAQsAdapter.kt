package com.norvirex.norvirex.faq

import android.text.Html
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.norvirex.norvirex.R
import com.norvirex.norvirex.model.FaqsQueAnsModel

/** The live-stream plans' questions and answers (the answers may hold HTML). */
class LiveStreamFAQsAdapter(data: List<FaqsQueAnsModel>) :
    BaseQuickAdapter<FaqsQueAnsModel, BaseViewHolder>(R.layout.raw_insights_faq, data) {

    override fun convert(helper: BaseViewHolder, item: FaqsQueAnsModel) {
        helper.setText(R.id.tvQuestion, item.question)
        helper.setText(R.id.tvAnswer, Html.fromHtml(item.answer ?: ""))
    }
}
