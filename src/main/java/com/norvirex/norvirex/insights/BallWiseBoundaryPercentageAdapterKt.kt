/*
 * Shows one labelled percentage per item, rendering the title as HTML, and picks the percentage
 * background gradient from the type fixed for the whole adapter.
 */
package com.norvirex.norvirex.insights

import android.text.Html
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.norvirex.bermudaCricket.R
import com.norvirex.norvirex.model.TitleValueModel

class BallWiseBoundaryPercentageAdapterKt(layoutResId: Int, data: List<TitleValueModel>?, val type: Int) :
    BaseQuickAdapter<TitleValueModel, BaseViewHolder>(layoutResId, data) {

    companion object{
        val TYPE_BOUNDARY=  0
        val TYPE_OUT=  1
        val TYPE_OTHER=  2
        val TYPE_DOT_BALL=  3
        /**
         * Aliases of the type constants above; othersType and otherType both equal TYPE_OTHER.
         */
        val outType = TYPE_OUT
        val boundaryType = TYPE_BOUNDARY
        val othersType = TYPE_OTHER
        val otherType = TYPE_OTHER
    }

    override fun convert(holder: BaseViewHolder, battingPerformanceAgainstData: TitleValueModel) {
        holder.setText(R.id.tvPercentage,battingPerformanceAgainstData.value.toString())
        holder.setText(R.id.tvExtraLabel,Html.fromHtml(battingPerformanceAgainstData.title.toString()))

        // TYPE_OTHER, or any other unmatched type, sets no background here, so the layout's own
        // background stays in place.
        if(type== TYPE_BOUNDARY){
            holder.setBackgroundRes(R.id.tvPercentage, R.drawable.ball_wise_boundary_gradient)
        }else if(type== TYPE_OUT){
            holder.setBackgroundRes(R.id.tvPercentage, R.drawable.ball_wise_out_gradient)
        }else if(type== TYPE_DOT_BALL){
            holder.setBackgroundRes(R.id.tvPercentage, R.drawable.ball_wise_dot_ball_gradient)
        }
    }
}
