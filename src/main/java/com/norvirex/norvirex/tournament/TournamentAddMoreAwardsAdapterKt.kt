/*
 * Binds Player rows for a list in which at most one row is highlighted. convert fills in the name,
 * team label and photo, then styles the row by comparing its layout position with
 * selectedPosition. setSelectedPosition stores a new index and redraws every row, so the earlier
 * highlight is cleared. -1 means no row is selected.
 */
package com.norvirex.norvirex.tournament

import android.app.Activity
import android.view.View
import android.view.ViewGroup
import android.widget.RelativeLayout

import androidx.cardview.widget.CardView
import androidx.core.content.ContextCompat

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.norvirex.android.view.CircleImageView
import com.norvirex.bermudaCricket.R
import com.norvirex.norvirex.model.Player

import app.util.CricUtils

class TournamentAddMoreAwardsAdapterKt(layoutResId: Int, data: List<Player>, mContext: Activity) : BaseQuickAdapter<Player, BaseViewHolder>(layoutResId, data) {
    /**
     * Starts at -1 so that no row position matches before a selection is made.
     */
    private var selectedPosition = -1

    override fun convert(holder: BaseViewHolder, player: Player?) {
        holder.setText(R.id.tvPlayerName, player?.playerName)

        holder.setGone(R.id.tvTeamName, true)

        // With a null player or team name the string template produces "Team null".
        holder.setText(R.id.tvTeamName, "Team ${player?.teamName}")

        val civAdminPhoto = holder.getView<CircleImageView>(R.id.ciPlayerPhoto)
        val cardView = holder.getView<CardView>(com.norvirex.norvirex.R.id.card_view)
        val params = cardView.layoutParams as ViewGroup.MarginLayoutParams
        // Every bind sets a 2 dp margin on all four sides of the card; the cast requires the
        // card's layout params to support margins.
        params.setMargins(CricUtils.convertDpToPixels(mContext, 2), CricUtils.convertDpToPixels(mContext, 2), CricUtils.convertDpToPixels(mContext, 2), CricUtils.convertDpToPixels(mContext, 2))
        // An empty or missing photo URL shows the placeholder drawable; otherwise the image is
        // loaded from the URL.
        if (CricUtils.isEmptyString(player?.photo)) {
            holder.setImageResource(R.id.ciPlayerPhoto, com.norvirex.norvirex.R.drawable.ic_placeholder_player)
        } else {
            CricUtils.setImageFromUrl(mContext, player?.photo, civAdminPhoto, true, true, -1, false, null, "", "")
        }

        // Both branches are needed because a recycled holder keeps the style of the row it showed
        // before.
        if (selectedPosition == holder.layoutPosition) {
            applySelectedStyle(holder.itemView)
        } else {
            resetItemStyle(holder.itemView)
        }
    }


    /**
     * Undoes applySelectedStyle by restoring the plain background and hiding both selection
     * indicators.
     */
    fun resetItemStyle(view: View) {
        (view.findViewById<View>(com.norvirex.norvirex.R.id.rlMainData) as RelativeLayout).setBackgroundColor(
                ContextCompat.getColor(mContext, com.norvirex.norvirex.R.color.raw_background))
        view.findViewById<View>(com.norvirex.norvirex.R.id.imgSelected).visibility = View.GONE
        view.findViewById<View>(com.norvirex.norvirex.R.id.cvSelectedBackground).visibility = View.GONE
    }

    fun applySelectedStyle(view: View) {
        (view.findViewById<View>(com.norvirex.norvirex.R.id.rlMainData) as RelativeLayout).setBackgroundColor(
                ContextCompat.getColor(mContext, com.norvirex.norvirex.R.color.green_background_color))
        view.findViewById<View>(com.norvirex.norvirex.R.id.imgSelected).visibility = View.VISIBLE
        view.findViewById<View>(com.norvirex.norvirex.R.id.cvSelectedBackground).visibility = View.VISIBLE
    }

    fun setSelectedPosition(position: Int) {
        selectedPosition = position
        // Rebinding all rows is what returns the previously selected row to the reset style.
        notifyDataSetChanged()
    }
}
