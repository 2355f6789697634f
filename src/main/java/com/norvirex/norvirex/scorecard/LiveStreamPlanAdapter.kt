/*
 * Binds LiveSteamPlan rows as cards with a plan name and price, and highlights the one chosen
 * through selectPlan. selectPlan writes the check flag on every plan, stores the position and
 * plan, and redraws the list. convert then styles the row whose adapter position equals
 * selectedPosition as selected and every other row as unselected, and rewrites each item's check
 * flag to match.
 */
package com.norvirex.norvirex.scorecard

import android.content.Context
import androidx.cardview.widget.CardView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.norvirex.android.view.TextView
import com.norvirex.bermudaCricket.R
import com.norvirex.norvirex.model.LiveSteamPlan
import androidx.core.content.ContextCompat
import app.util.CricUtils
import com.orhanobut.logger.Logger

class LiveStreamPlanAdapter(val context: Context,layout: Int, val mDataArray: List<LiveSteamPlan>,private var disabled:Boolean) : BaseQuickAdapter<LiveSteamPlan, BaseViewHolder>(layout, mDataArray) {
    var selectedPlan: LiveSteamPlan?=null
    /**
     * -1 means nothing is chosen, so until selectPlan runs every row binds as unselected.
     */
    var selectedPosition = -1
    override fun convert(helper: BaseViewHolder, item: LiveSteamPlan) {
        helper.setText(R.id.tvPlanName,item.planName)

        // Price stays empty both when isPlan is 0 and when isFreePlan is 1; otherwise the rupees
        // string is put before planPrice, so a price of 499 shows as that prefix followed by 499.
        var price=""
        if (item.isPlan!=0){
            if (item.isFreePlan==1){
                price=""
            }else{
                price=mContext.getString(R.string.rupees)+item.planPrice
            }
        }
        helper.setText(R.id.tvPrice,price)
        Logger.d("isFreePlan ${disabled}")


        val cardMain = helper.getView<CardView>(R.id.cardMain)


        // Both branches set tick, background, text colours and fonts, because recycled holders
        // would otherwise keep the other state's styling.
        if (selectedPosition == helper.adapterPosition) {


            helper.setImageResource(R.id.ivTick, R.drawable.ic_round_tick_selected_white)
            item.setCheck(1)
            cardMain.setCardBackgroundColor(ContextCompat.getColor(context, R.color.win_team))

            CricUtils.setFont(mContext, helper.getView<TextView>(R.id.tvPlanName), mContext.getString(R.string.font_sourcesans_pro_semibold))
            CricUtils.setFont(mContext, helper.getView<TextView>(R.id.tvPrice), mContext.getString(R.string.font_sourcesans_pro_semibold))

            helper.setTextColor(R.id.tvPlanName, ContextCompat.getColor(context, R.color.white))
            helper.setTextColor(R.id.tvPrice, ContextCompat.getColor(context, R.color.white))
        } else {
            // The disable overlay is set only in the unselected branch, from the disabled flag
            // given at construction.
            helper.setGone(R.id.viewDisable,disabled)
            cardMain.setCardBackgroundColor(ContextCompat.getColor(context, R.color.white))
            item.setCheck(0)
            helper.setImageResource(R.id.ivTick, R.drawable.ic_round_tick_unselected)
            helper.setTextColor(R.id.tvPlanName, ContextCompat.getColor(context, R.color.black_text))
            helper.setTextColor(R.id.tvPrice, ContextCompat.getColor(context, R.color.black_text))
            CricUtils.setFont(mContext, helper.getView<TextView>(R.id.tvPlanName), mContext.getString(R.string.font_sourcesans_pro_regular))
            CricUtils.setFont(mContext, helper.getView<TextView>(R.id.tvPrice), mContext.getString(R.string.font_sourcesans_pro_regular))
        }
    }

    /**
     * position must be a valid index, or data[position] throws; the check flags written here are
     * set again in convert from selectedPosition.
     */
    fun selectPlan(position: Int) {
        for (i in 0 until  data.size) {
            if (i == position) {
                data[i].setCheck(1)
            } else {
                data[i].setCheck(0)
            }
        }

        selectedPosition = position
        selectedPlan=data[position]
        notifyDataSetChanged()
    }
}
