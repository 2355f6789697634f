/*
 * Renders team cards with a name and a logo. Optionally the cards are selectable tiles whose
 * highlight mirrors each Team's isSelected flag, and optionally position 0 becomes an add-button
 * tile. toggleSelection keeps isSelected and the selectedTeams list in step and refreshes just
 * that card, and convert reads the flag back when binding. fixedWidth and itemWidth let a host
 * list force every card to one width; both are plain fields to set before the cards are bound.
 */
package com.norvirex.norvirex.tournament

import android.view.View
import androidx.cardview.widget.CardView
import androidx.core.content.ContextCompat
import app.util.AppUtils
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.norvirex.android.view.SquaredImageView
import com.norvirex.bermudaCricket.R
import com.norvirex.norvirex.model.Team

class MyTeamsAdapterKt(layoutResId: Int, data: List<Team>, private var selectable: Boolean) : BaseQuickAdapter<Team, BaseViewHolder>(
        layoutResId, data) {
    var fixedWidth = false
    var itemWidth: Int = 0
    var showAddButton = false
    /**
     * Holds teams in the order they were toggled on; within this class only toggleSelection
     * changes it.
     */
    var selectedTeams = mutableListOf<Team>()
    override fun convert(holder: BaseViewHolder, item: Team?) {
        holder.setText(R.id.tvTeamName, item!!.name)

        // The add slot never loads a URL, so its logo always ends up as the add icon set below.
        if (item.teamLogoUrl != null && !(showAddButton && holder.layoutPosition == 0)) {
            val ivPlayer = holder.getView<SquaredImageView>(R.id.imgTeamLogo)
            AppUtils.loadImageFromUrl(mContext, item.teamLogoUrl, ivPlayer, true, true, -1, false, null, "m", "team_logo/")
        } else {
            holder.setImageResource(R.id.imgTeamLogo, R.drawable.about) // Use a placeholder image
        }

        // Apply selection state
        if (selectable) {
            // adapterPosition indexes data, so each card's highlight follows its own Team's flag.
            if (data[holder.adapterPosition].isSelected) {
                highlightCard(holder)
            } else {
                resetCardStyle(holder)
            }
        }
        // Runs after the selection styling, so the add tile at position 0 is always shown plain,
        // even when its Team is flagged as selected. Because setGone takes visibility, btnDelete
        // is hidden on the add tile and shown on every other card.
        if (showAddButton && holder.layoutPosition == 0) {
            holder.setGone(R.id.btnDelete, false)
            holder.setImageResource(R.id.imgTeamLogo, R.drawable.add_icon_square)
            // Reset any selection styles
            resetCardStyle(holder)
        } else {
            holder.setGone(R.id.btnDelete, true)
        }
        // Apply width adjustments for horizontal list (if required)
        if (fixedWidth) {
            // The width is written into the card's existing layout params during binding. With
            // fixedWidth set and itemWidth left at 0, the card gets zero width.
            holder.getView<CardView>(R.id.card_view).layoutParams.apply {
                width = itemWidth
            }
        }
    }

    /**
     * The row's root view must be a CardView that holds imgSelected and cvSelectedBackground, as
     * the cast and the lookups here and in highlightCard assume.
     */
    private fun resetCardStyle(holder: BaseViewHolder) {
        (holder.itemView as CardView).apply {
            setCardBackgroundColor(ContextCompat.getColor(mContext, R.color.raw_background))
            holder.getView<View>(R.id.imgSelected).visibility = View.GONE
            holder.getView<View>(R.id.cvSelectedBackground).visibility = View.GONE
            cardElevation = 4f
        }
    }

    /**
     * Flips the flag and mirrors it in selectedTeams: calling this twice for position 3 adds that
     * team and then removes it. The team argument is what enters the list, so callers pass the
     * Team at that position; remove drops the first equal entry.
     */
    fun toggleSelection(position: Int, team: Team) {
        if (data[position].isSelected) {
            data[position].isSelected = false
            selectedTeams.remove(team)
        } else {
            data[position].isSelected = true
            selectedTeams.add(team)
        }
        notifyItemChanged(position) // Refresh this item only
    }


    private fun highlightCard(holder: BaseViewHolder) {
        (holder.itemView as CardView).apply {
            setCardBackgroundColor(ContextCompat.getColor(mContext, R.color.green_background_color))
            holder.getView<View>(R.id.imgSelected).visibility = View.VISIBLE
            holder.getView<View>(R.id.cvSelectedBackground).visibility = View.VISIBLE
            cardElevation = 10f // Add elevation for highlight effect
        }
    }

}
