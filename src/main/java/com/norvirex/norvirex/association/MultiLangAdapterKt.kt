/*
 * Lists FilterModel entries by name and marks one row as selected with a tinted background and an
 * active check icon; every other row gets the plain background and icon. The selection is kept as
 * an adapter position, so selectPosition redraws the whole list, while setPositionSilently only
 * stores the index for the next bind.
 */
package com.norvirex.norvirex.association

import android.app.Activity
import android.view.View
import android.widget.ImageView
import android.widget.RelativeLayout
import androidx.core.content.ContextCompat
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.norvirex.norvirex.R
import com.norvirex.norvirex.model.FilterModel

class MultiLangAdapterKt(
    layout: Int,
    data: List<FilterModel>,
    mContext: Activity
) : BaseQuickAdapter<FilterModel, BaseViewHolder>(layout, data) {
    /**
     * Member Variables.
     */
    private var selectedPosition: Int = 0

    override fun convert(holder: BaseViewHolder, filterModel: FilterModel?) {
        holder.setText(R.id.tvLangName, filterModel?.name)
        // The selection is compared with layoutPosition on every bind, so recycled views always
        // get the look that matches their current row.
        if (selectedPosition == holder.layoutPosition) {
            showSelected(holder.itemView)
        } else {
            showUnselected(holder.itemView)
        }
    }

    private fun showUnselected(view: View) {
        (view.findViewById<View>(R.id.rlMainData) as RelativeLayout).setBackgroundColor(ContextCompat.getColor(mContext,
            R.color.raw_background))
        view.findViewById<ImageView>(R.id.ivSelect).setImageResource(R.drawable.player_selectore)
    }

    private fun showSelected(view: View) {
        (view.findViewById<View>(R.id.rlMainData) as RelativeLayout).setBackgroundColor(ContextCompat.getColor(mContext,
            R.color.green_75_opacity))

        view.findViewById<ImageView>(R.id.ivSelect)
            .setImageResource(R.drawable.player_selection_active)
    }

    fun selectPosition(position: Int) {
        this.selectedPosition = position
        notifyDataSetChanged()
    }

    /**
     * No notify call follows, so rows already on screen keep their old look until they are bound
     * again.
     */
    fun setPositionSilently(position: Int) {
        this.selectedPosition = position
    }

}
