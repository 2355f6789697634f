/*
 * Shows pricing plans as cards with a price, a "/"-prefixed plan name and a description, and marks
 * one card as selected. convert chooses the selected or unselected look by comparing the row's
 * layout position with selectedPosition, which starts at 0, so the first plan is highlighted. Both
 * state methods set only the selection icon and the card background, so each bind overwrites
 * whatever a recycled view showed before.
 */
package com.norvirex.norvirex.insights

import android.view.View
import android.widget.ImageView
import androidx.cardview.widget.CardView
import androidx.core.content.ContextCompat
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.norvirex.bermudaCricket.R
import com.norvirex.norvirex.model.PricingPlan

class PlansAdapterKt protected constructor() : BaseQuickAdapter<PricingPlan, BaseViewHolder>(0) {
    private var selectedPosition = 0
    override fun convert(holder: BaseViewHolder, pricingPlan: PricingPlan) {
        holder.setText(R.id.tvPlanPrice, pricingPlan.price)
        // A plan named "month" is shown as "/month".
        holder.setText(R.id.tvPlanType, "/" + pricingPlan.planName)
        holder.setText(R.id.tvPlanDescription, pricingPlan.description)
        if (selectedPosition == holder.getLayoutPosition()) setSelectedState(holder) else setUnselectedState(holder)
    }

    fun setUnselectedState(holder: BaseViewHolder) {
        val card = holder.getView<View>(R.id.card_view) as CardView
        val imgView = holder.getView<View>(R.id.ivPlanSelection) as ImageView
        imgView.setImageResource(R.drawable.player_selection)
        card.setCardBackgroundColor(ContextCompat.getColor(mContext, R.color.raw_background))
    }

    fun setSelectedState(holder: BaseViewHolder) {
        val card = holder.getView<View>(R.id.card_view) as CardView
        val imgView = holder.getView<View>(R.id.ivPlanSelection) as ImageView
        imgView.setImageResource(R.drawable.player_selection_active)
        card.setCardBackgroundColor(ContextCompat.getColor(mContext, R.color.green_background_color))
    }
}
