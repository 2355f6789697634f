/*
 * Renders selectable plan rows for a bottom sheet, with a price, an optional struck-through
 * original price, an optional icon, and a popular tag shown only on the selected row.
 * selectedPosition is a plain private index that convert compares with each row's adapterPosition.
 * setSelectedPosition redraws all rows, while setSelectedPositionSilently only changes what the
 * next bind sees.
 */
package com.norvirex.norvirex.user.adapter

import android.graphics.Paint
import android.widget.ImageView
import android.widget.TextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.norvirex.bermudaCricket.R
import com.norvirex.norvirex.model.ProPlanItem
import app.util.CricUtils
import java.util.ArrayList

class ProPlanBottomSheetAdapter(layoutResId: Int, data: ArrayList<ProPlanItem>, val showPrice: Boolean) :
    BaseQuickAdapter<ProPlanItem, BaseViewHolder>(layoutResId, data) {

    /**
     * Starts at 0, so the first row is selected by default.
     */
    private var selectedPosition = 0

    override fun convert(helper: BaseViewHolder, item: ProPlanItem) {
        helper.setText(R.id.tvPlanName, item.title)
        helper.setText(R.id.tvPrice, item.price.toString())

        // A discount applies only when discountedPrice is non-blank and not "0". For example,
        // discountedPrice "499" with actualPrice 999 sets tvPrice to the R.string.rupees prefix
        // plus 499 and shows the prefix plus 999 struck through.
        if (!item.discountedPrice.isNullOrBlank() && item.discountedPrice != "0") {

            helper.setText(
                R.id.tvPrice,
                mContext.getString(R.string.rupees) + item.discountedPrice
            )
            helper.setText(
                R.id.tvOriginalPrice,
                mContext.getString(R.string.rupees) + item.actualPrice
            )
            helper.setGone(R.id.tvOriginalPrice, true)

            // The strike-through flag is ORed into the existing paint flags, so any other flags
            // already on the view stay set.
            helper.getView<TextView>(R.id.tvOriginalPrice).paintFlags =
                helper.getView<TextView>(R.id.tvOriginalPrice).paintFlags or Paint.STRIKE_THRU_TEXT_FLAG
        } else {
            helper.setGone(R.id.tvOriginalPrice, false)
        }
        // This runs after the discount branch; setGone's flag means visible, so the price, discounted
        // or not, shows while showPrice is false (as the plan sheet passes). The original-price
        // view is not affected.
        helper.setGone(R.id.tvPrice, !showPrice)
        // The selected row gets the green border and the active tick, and every other row gets the
        // gray border and the inactive tick.
        if (selectedPosition == helper.adapterPosition) {
            showSelectedState(helper, showPrice)
        } else {
            showUnselectedState(helper)
        }

        if (!item.icon.isNullOrEmpty()) {
            helper.setGone(R.id.lnrPlanIcon, true)
            CricUtils.loadImage(
                mContext,
                item.icon,
                helper.getView<ImageView>(R.id.ivPlanIcon),
                true,
                true,
                -1,
                false,
                null,
                "",
                ""
            )
        } else {
            // With no icon, the icon container is hidden; the icon branch shows it again on a
            // recycled row.
            helper.setGone(R.id.lnrPlanIcon, false)
        }

        // The tag card needs both a non-empty tagText and selection, so a tagged row shows it only
        // while it is selected.
        helper.setGone(
            R.id.cardPopular,
            !item.tagText.isNullOrEmpty() && (selectedPosition == helper.adapterPosition)
        )
        helper.setText(R.id.tvPopularTag, item.tagText)
    }

    fun showUnselectedState(helper: BaseViewHolder) {
        helper.setBackgroundRes(R.id.lnrCard, R.drawable.round_border_gray_trans_bg)
        helper.setImageResource(R.id.imgTick, R.drawable.poll_radio_inactive)
    }

    fun getSelectedPosition(): Int {
        return selectedPosition
    }

    fun setSelectedPosition(selectedPosition: Int) {
        this.selectedPosition = selectedPosition
        notifyDataSetChanged()
    }

    fun showSelectedState(helper: BaseViewHolder, showPrice: Boolean) {
        helper.setBackgroundRes(R.id.lnrCard, R.drawable.round_border_green_trans_bg)
        helper.setImageResource(R.id.imgTick, R.drawable.poll_radio_active)
    }

    fun setSelectedPositionSilently(selectedPosition: Int) {
        // Changes the index without notifying the adapter, so rows already on screen keep their
        // old styling until they are bound again.
        this.selectedPosition = selectedPosition
    }
}
