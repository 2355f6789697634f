/*
 * Renders plan choices as button-like tiles showing a name, a price, footer text and an optional
 * icon, with a green fill on the selected tile and a bordered style on the rest. The selected
 * index is compared with each tile's adapterPosition. Writing selectedPosition or calling
 * setSelectedPosition redraws all tiles, while the silent setter leaves the change for the next
 * bind.
 */
package com.norvirex.norvirex.user.adapter

import android.widget.ImageView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.norvirex.bermudaCricket.R
import com.norvirex.norvirex.model.ProPlanItem
import app.util.CricUtils
import com.orhanobut.logger.Logger
import java.util.ArrayList

class ProPlanButtonsAdapter(layoutResId: Int, data: ArrayList<ProPlanItem>) :
    BaseQuickAdapter<ProPlanItem, BaseViewHolder>(layoutResId, data) {

    /**
     * Starts at 0, so the first tile is selected until it is changed.
     */
    private var selectedIndex = 0

    /** Read or written as a property by the plan screens; writing it redraws the rows. */
    var selectedPosition: Int
        /**
         * The JvmName annotations keep these accessors' JVM names apart from the explicit
         * setSelectedPosition function below.
         */
        @JvmName("selectedPositionValue") get() = selectedIndex
        @JvmName("selectedPositionUpdate") set(value) {
            selectedIndex = value
            notifyDataSetChanged()
        }

    override fun convert(helper: BaseViewHolder, item: ProPlanItem) {
        helper.setText(R.id.tvPlanName, item.title)
        helper.setText(R.id.tvPrice, item.price)
        helper.setText(R.id.tvPriceSub, item.footerText)
        // Logs the price on every bind, so scrolling writes the entry again each time a tile is
        // rebound.
        Logger.d("price " + item.price)

        if (selectedPosition == helper.adapterPosition) {
            helper.setBackgroundRes(R.id.layMain, R.drawable.round_corner_green_fill_r_12)
        } else {
            helper.setBackgroundRes(R.id.layMain, R.drawable.round_corner_72797f_border_trans_bg_r_12)
        }

        if (!item.icon.isNullOrEmpty()) {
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
        }

        // The popular tag shows only on the selected tile, and only when tagText is non-empty.
        helper.setGone(
            R.id.cardPopular,
            !item.tagText.isNullOrEmpty() && (selectedPosition == helper.adapterPosition)
        )
        helper.setText(R.id.tvPopularTag, item.tagText)
    }
    fun setSelectedPosition(selectedPosition: Int) {
        // Assigning goes through the property setter, which already redraws the tiles.
        this.selectedPosition = selectedPosition
        notifyDataSetChanged()
    }

    fun setSelectedPositionSilently(selectedPosition: Int) {
        selectedIndex = selectedPosition
    }

    /** The selection a freshly built list starts with, set before it is shown. */
    fun setDefaultSelection(position: Int) {
        setSelectedPositionSilently(position)
    }
}
