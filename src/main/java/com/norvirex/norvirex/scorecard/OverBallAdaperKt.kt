/*
 * Binds each OverBall to one ball chip: a main label, an optional extra label, and a colour set on
 * two stacked cards. The branches are checked in order: dismissal first, then extras, then a dot
 * ball, then scoring balls coloured by the boundary flag.
 */
package com.norvirex.norvirex.scorecard

import android.content.Context

import androidx.cardview.widget.CardView
import androidx.core.content.ContextCompat

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.norvirex.norvirex.NorviRex
import com.norvirex.norvirex.R
import com.norvirex.norvirex.model.OverBall

import app.util.AppUtils

/**
 * The ball data and item layout go to BaseQuickAdapter, which calls convert for each row.
 */
class OverBallAdaperKt(mContext: Context, layoutResId: Int, data: List<OverBall>) : BaseQuickAdapter<OverBall, BaseViewHolder>(layoutResId, data) {

    override fun convert(helper: BaseViewHolder, item: OverBall) {
        helper.setText(R.id.tvBallText, item.run.toString())
        // Rows are recycled, so the extra label is hidden first and shown again only by the
        // branches that fill it.
        helper.setGone(R.id.tvExtraText,false)
        val cardBall = helper.getView<CardView>(R.id.card)
        val cardBallTop = helper.getView<CardView>(com.norvirex.bermudaCricket.R.id.cardTop)

        // dismissTypeId must be non-null. Any value above 0 marks a wicket ball, labelled with the
        // cached dismissal name.
        if (item.dismissTypeId!! > 0) {
            helper.setText(R.id.tvBallText, NorviRex.getApp().cache.getDismissTypeName(item.dismissTypeId!!))
            cardBall.setCardBackgroundColor(ContextCompat.getColor(mContext, R.color.start_match_bg_overlay_color))
            cardBallTop.setCardBackgroundColor(ContextCompat.getColor(mContext, R.color.start_match_bg_overlay_color))
            if (!AppUtils.isEmptyText(item.extraTypeCode)) {
                // Extra runs plus bat runs. For example, an extra of 1 with 0 runs gives the code
                // followed by "+1", and 0 total runs gives the code alone.
                val run = item.extraRun + item.run
                helper.setGone(R.id.tvExtraText, true)
                helper.setText(R.id.tvExtraText, item.extraTypeCode + if (run > 0) "+"+run else "")
            } else if (item.run > 0 ) {
                helper.setGone(R.id.tvExtraText,true)
                helper.setText(R.id.tvExtraText,"+"+item.run.toString())
            }
        } else if (!AppUtils.isEmptyText(item.extraTypeCode)) {
            //wd, nb
            val run = item.extraRun + item.run
            helper.setText(R.id.tvBallText, item.extraTypeCode)
            cardBall.setCardBackgroundColor(ContextCompat.getColor(mContext, R.color.ball_wide_no))
            cardBallTop.setCardBackgroundColor(ContextCompat.getColor(mContext, R.color.ball_wide_no))
            // For example, extraRun 1 with run 4 shows "+5"; with no runs the extra label stays
            // hidden.
            if (run>0) {
                helper.setGone(R.id.tvExtraText, true)
                helper.setText(R.id.tvExtraText, "+" + run)
            }
        } else if (item.run == 0) {
            helper.setText(R.id.tvBallText, item.run.toString())
            cardBall.setCardBackgroundColor(ContextCompat.getColor(mContext, R.color.sign_up_text_light))
            cardBallTop.setCardBackgroundColor(ContextCompat.getColor(mContext, R.color.sign_up_text_light))
        } else {
            // Colour depends on isBoundry, not on run count alone. A 4 with isBoundry 1 uses
            // ball_four, a 4 without it uses dark_gray, and any other run with isBoundry 1 uses
            // ball_six.
            if (item.isBoundry == null || item.isBoundry != 1) {
                cardBall.setCardBackgroundColor(ContextCompat.getColor(mContext, R.color.dark_gray))
                cardBallTop.setCardBackgroundColor(ContextCompat.getColor(mContext, R.color.dark_gray))
            } else if (item.run == 4)  {
                cardBall.setCardBackgroundColor(ContextCompat.getColor(mContext, R.color.ball_four))
                cardBallTop.setCardBackgroundColor(ContextCompat.getColor(mContext, R.color.ball_four))
            } else {
                cardBall.setCardBackgroundColor(ContextCompat.getColor(mContext, R.color.ball_six))
                cardBallTop.setCardBackgroundColor(ContextCompat.getColor(mContext, R.color.ball_six))
            }
            helper.setText(R.id.tvBallText, item.run.toString())
        }
    }
}
