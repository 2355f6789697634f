/*
 * Binds pro "learn more" cards with an HTML-formatted title and description, primary and secondary
 * button labels, an optional card colour, and a button style chosen by the item's type. showGoPro
 * is fixed per adapter, but as a var it can be changed before rows are bound again. Both buttons
 * report taps to the adapter's child-click listener.
 */
package com.norvirex.norvirex.user.adapter

import android.graphics.Color
import android.text.Html
import androidx.cardview.widget.CardView
import androidx.core.content.ContextCompat
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.norvirex.norvirex.R
import com.norvirex.norvirex.model.ProLearnMoreData
import app.util.CricUtils
import java.util.ArrayList

class ProLearnMoreAdapterKt(layoutResId: Int, whatYouGetList: ArrayList<ProLearnMoreData>, var showGoPro: Boolean) :
    BaseQuickAdapter<ProLearnMoreData, BaseViewHolder>(layoutResId, whatYouGetList) {

    /**
     * setGone takes a visible flag; the caller passes whether Go Pro is hidden as showGoPro, so
     * btnGoPro shows only while it is false.
     */
    override fun convert(helper: BaseViewHolder, item: ProLearnMoreData?) {
        val cardView = helper.getView<CardView>(R.id.cardCricInsights)
        helper.setGone(R.id.btnGoPro, !showGoPro)

        // The secondary button is visible only when secondaryButtonText holds non-blank text, and
        // a null item counts as blank.
        if (item?.secondaryButtonText.isNullOrBlank()) {
            helper.setGone(R.id.btnSample, false)
        } else {
            helper.setGone(R.id.btnSample, true)
        }
        helper.setText(R.id.tvTitle, Html.fromHtml(item?.title))
        helper.setText(R.id.tvDescription, Html.fromHtml(item?.description))
        helper.setText(R.id.btnGoPro, item?.primaryButtonText)
        helper.setText(R.id.btnSample, item?.secondaryButtonText)

        // Color.parseColor takes strings such as "#1A73E8" or "#801A73E8". The same colour is
        // reused for the Go Pro text on tournament and team cards.
        if (CricUtils.isValidString(item?.cardBackgroundColor)) {
            cardView.setCardBackgroundColor(Color.parseColor(item?.cardBackgroundColor))
        }
        // A null item or type becomes the string "null" and falls to the else style, while "Team"
        // lowercases to "team" and gets the white-corner style.
        when (item?.type.toString().toLowerCase()) {
            "tournament",
            "team" -> {
                helper.setBackgroundRes(R.id.btnGoPro, R.drawable.ripple_btn_corner_white)
                if (CricUtils.isValidString(item?.cardBackgroundColor)) {
                    helper.setTextColor(
                        R.id.btnGoPro,
                        Color.parseColor(item?.cardBackgroundColor)
                    )
                }
                helper.setTextColor(R.id.btnSample, ContextCompat.getColor(mContext, R.color.white))
            }
            else -> {
                helper.setBackgroundRes(R.id.btnGoPro, R.drawable.ripple_btn_save_corner)
                helper.setTextColor(R.id.btnGoPro, ContextCompat.getColor(mContext, R.color.white))
                helper.setTextColor(R.id.btnSample, ContextCompat.getColor(mContext, R.color.win_team))
            }
        }

        helper.addOnClickListener(R.id.btnGoPro)
        helper.addOnClickListener(R.id.btnSample)
    }
}
