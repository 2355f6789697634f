/*
 * Renders selectable pro plan rows with a radio tick, a name, an optional icon, and a popular tag
 * shown only on the selected row. selectedIndex holds the selected row, and convert compares it
 * with each row's adapterPosition to draw the selected or unselected state. In upgrade mode the
 * price and an upgrade badge appear, and the user's current plan is relabelled after the selection
 * styling is applied. Changes made through selectedPosition or setSelectedPosition redraw every
 * row, while the silent setters only change the index seen by the next bind.
 */
package com.norvirex.norvirex.user.adapter

import android.widget.ImageView
import androidx.cardview.widget.CardView
import androidx.core.content.ContextCompat
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.norvirex.bermudaCricket.R
import com.norvirex.norvirex.model.ProPlanItem
import app.util.CricUtils
import java.util.ArrayList

class ProPlanAdapter(layoutResId: Int, data: ArrayList<ProPlanItem>, val upgradeMode: Boolean) :
    BaseQuickAdapter<ProPlanItem, BaseViewHolder>(layoutResId, data) {

    /**
     * Starts at 0, so the first row is selected until a caller sets another position.
     */
    private var selectedIndex = 0

    /** Read or written as a property by the plan screens; writing it redraws the rows. */
    var selectedPosition: Int
        /**
         * The JvmName annotations give these accessors their own JVM names, so they do not clash
         * with the explicit getSelectedPosition and setSelectedPosition functions below.
         */
        @JvmName("selectedPositionValue") get() = selectedIndex
        @JvmName("selectedPositionUpdate") set(value) {
            selectedIndex = value
            notifyDataSetChanged()
        }

    override fun convert(helper: BaseViewHolder, item: ProPlanItem) {
        helper.setText(R.id.tvPlanName, item.title)
        helper.setText(R.id.tvPrice, item.price.toString())
        // The price is visible only in upgrade mode.
        helper.setGone(R.id.tvPrice, upgradeMode)

        if (selectedPosition == helper.adapterPosition) {
            showSelectedState(helper, upgradeMode)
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
            // With no icon, the icon container is hidden. The icon branch above shows it again
            // when a recycled row later has an icon.
            helper.setGone(R.id.lnrPlanIcon, false)
        }

        // This runs after the selected or unselected styling, so on the user's current plan it
        // overrides both: the badge is shown in yellow with the R.string.current label even when
        // the row is unselected.
        if (upgradeMode) {
            if (item.isUserCurrentPlan == 1) {
                helper.setGone(R.id.cardUpgrade, true)
                helper.getView<CardView>(R.id.cardUpgrade).setCardBackgroundColor(
                    ContextCompat.getColor(
                        mContext,
                        R.color.yellow_text
                    )
                )
                helper.setText(
                    R.id.tvUpgradePlan,
                    mContext.getString(R.string.current)
                )
                helper.setTextColor(
                    R.id.tvUpgradePlan,
                    ContextCompat.getColor(mContext, R.color.dark_bold_text)
                )
            }
        }

        // For example, with row 2 tagged and row 0 selected, the tag card on row 2 is hidden, and
        // selecting row 2 shows it.
        helper.setGone(
            R.id.cardPopular,
            !item.tagText.isNullOrEmpty() && (selectedPosition == helper.adapterPosition)
        )
        helper.setText(R.id.tvPopularTag, item.tagText)
    }

    fun showUnselectedState(helper: BaseViewHolder) {
        helper.setBackgroundColor(
            R.id.lnrCard,
            ContextCompat.getColor(mContext, R.color.dark_bold_text)
        )
        helper.setImageResource(R.id.imgTick, R.drawable.poll_radio_inactive)
        // Hiding the badge here stops a recycled row from keeping a badge it showed while it was
        // selected.
        helper.setGone(R.id.cardUpgrade, false)
    }

    fun getSelectedPosition(): Int {
        return selectedPosition
    }

    fun setSelectedPosition(selectedPosition: Int) {
        // Assigning goes through the property setter, which already calls notifyDataSetChanged.
        this.selectedPosition = selectedPosition
        notifyDataSetChanged()
    }

    fun showSelectedState(helper: BaseViewHolder, upgradeMode: Boolean) {
        helper.setBackgroundRes(R.id.lnrCard, R.drawable.top_round_corner_2a373f)
        helper.setImageResource(R.id.imgTick, R.drawable.poll_radio_active)
        helper.setGone(R.id.cardUpgrade, upgradeMode)
        helper.getView<CardView>(R.id.cardUpgrade)
            .setCardBackgroundColor(ContextCompat.getColor(mContext, R.color.win_team))
        helper.setText(
            R.id.tvUpgradePlan,
            mContext.getString(R.string.upgrade)
        )
        helper.setTextColor(
            R.id.tvUpgradePlan,
            ContextCompat.getColor(mContext, R.color.white)
        )
    }

    fun setSelectedPositionSilently(selectedPosition: Int) {
        selectedIndex = selectedPosition
    }

    /** The selection a freshly built list starts with, set before it is shown. */
    fun setDefaultSelection(position: Int) {
        setSelectedPositionSilently(position)
    }
}
