/*
 * Lists top batsmen as round photos and marks one row as selected with a 2 dp border in the
 * win_team color and a visible arrow. A photo with no URL falls back to a default image; others
 * load through AppUtils under the "user_profile/" path. The pro tag shows only when isPlayerPro is
 * exactly 1.
 */
package com.norvirex.norvirex.insights

import android.content.Context
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.norvirex.android.view.CircleImageView
import com.norvirex.norvirex.R
import com.norvirex.norvirex.model.TopBatsman
import androidx.core.content.ContextCompat
import app.util.AppUtils

class PlayerAnalysisAdapterKt(mContext: Context, layoutResId: Int, data: List<TopBatsman>?) : BaseQuickAdapter<TopBatsman, BaseViewHolder>(layoutResId, data) {
    private var selectedPosition = 0

    override fun convert(holder: BaseViewHolder, data: TopBatsman) {
        val ivPhoto = holder.getView<CircleImageView>(R.id.ivPlayer)
        if (data.profilePhoto == null)
            holder.setImageResource(R.id.ivPlayer, R.drawable.default_player)
        else {
            AppUtils.loadImage(mContext, data.profilePhoto, ivPhoto, true, true, -1, false, null, "s", "user_profile/")
        }
        val isPlayerPro = data.isPlayerPro
        holder.setGone(R.id.ivProTag, isPlayerPro != null && isPlayerPro == 1)
        // Both branches set the border and the arrow, so a recycled view never keeps the previous
        // row's highlight.
        if (holder.layoutPosition == selectedPosition) {
            ivPhoto.borderColor = ContextCompat.getColor(mContext, R.color.win_team)
            ivPhoto.borderWidth = AppUtils.dpToPx(mContext, 2)
            holder.setGone(R.id.ivArrow, true)
        } else {
            ivPhoto.borderWidth = 0
            holder.setGone(R.id.ivArrow, false)
        }
    }

    /**
     * Only stores the index; rows show the new selection the next time they are bound.
     */
    fun setSelectedPosition(selectedPosition: Int) {
        this.selectedPosition = selectedPosition
    }

    /** The selected row, under the name the match analysis screen uses. */
    var positoin: Int
        get() = selectedPosition
        set(value) {
            selectedPosition = value
        }
}
