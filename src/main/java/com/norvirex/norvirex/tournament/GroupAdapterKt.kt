/*
 * Binds each tournament group into a card row showing its round name, its group name and a
 * horizontal, start-snapping strip of its teams, which a nested MyTeamsAdapterKt draws at the
 * width given by teamWidth. Two shared fields drive the styling. editMode decides whether the
 * delete and edit icons appear. selectedPosition, set through toggleSelection, decides which card
 * is highlighted.
 */
package com.norvirex.norvirex.tournament

import android.view.Gravity
import androidx.cardview.widget.CardView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.core.common.snap.GravitySnapHelper
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.norvirex.bermudaCricket.R
import com.norvirex.norvirex.model.GroupsModelKt

class GroupAdapterKt(layoutResId: Int, data: List<GroupsModelKt>, val teamWidth: Int) : BaseQuickAdapter<GroupsModelKt, BaseViewHolder>(
        layoutResId, data) {
    /**
     * Read on every bind, so a change shows only on rows bound afterwards and callers need a
     * notify call after switching it.
     */
    var editMode: Boolean = false
    /**
     * -1 means nothing is selected, and any value below zero keeps every card in the plain style.
     */
    var selectedPosition = -1 // Track the selected item position

    override fun convert(holder: BaseViewHolder, item: GroupsModelKt?) {
        holder.apply {
            // item must be non-null, because the !! throws otherwise.
            setText(R.id.tvRoundName, item!!.roundName)
            setText(R.id.tvGroupName, item.groupName)
            // A fresh horizontal layout manager and nested adapter are built on every bind, so a
            // recycled row never keeps the previous group's teams.
            val linearLayoutManager = LinearLayoutManager(mContext, RecyclerView.HORIZONTAL, false)
            val recyclerView = getView<RecyclerView>(R.id.rvTeams)
            recyclerView.layoutManager = linearLayoutManager
            // Clears the fling listener that the snap helper of an earlier bind left on this
            // recycled list, so that the new helper can attach.
            recyclerView.onFlingListener = null
            val snapHelperStart = GravitySnapHelper(Gravity.START, false)
            snapHelperStart.attachToRecyclerView(recyclerView)
            // selectable is true here, so each team card draws its highlight from that Team's
            // isSelected flag.
            val teamsAdapter = MyTeamsAdapterKt(R.layout.raw_team_data_grid_activity, item.teams, true)
            teamsAdapter.fixedWidth = true
            teamsAdapter.itemWidth = teamWidth
            recyclerView.adapter = teamsAdapter

            // This holder's setGone takes visibility as its second argument. In edit mode both
            // icons are hidden. Outside it they are shown and registered for the adapter's child
            // click callback.
            if (editMode) {
                setGone(R.id.ivDelete, false)
                setGone(R.id.ivEdit, false)
            } else {
                setGone(R.id.ivDelete, true)
                setGone(R.id.ivEdit, true)
                addOnClickListener(R.id.ivDelete)
                addOnClickListener(R.id.ivEdit)
            }
            // Set the background color based on selection
            if (editMode && selectedPosition >= 0) {
                if (selectedPosition == adapterPosition) {
                    highlightCard(holder)
                } else {
                    resetCardStyle(holder)
                }
            } else {
                resetCardStyle(holder)
            }
        }
    }

    private fun resetCardStyle(holder: BaseViewHolder) {
        holder.getView<CardView>(R.id.card_view).apply {
            setCardBackgroundColor(ContextCompat.getColor(mContext, R.color.white))
            cardElevation = 4f
        }
    }

    /**
     * Records the row and flips its isSelected flag, which must be non-null for the !! to pass. It
     * then rebinds the whole list rather than one item, so the card that was highlighted before is
     * reset too.
     */
    fun toggleSelection(position: Int) {
        selectedPosition = position
        data[position].isSelected = !data[position].isSelected!!
        notifyDataSetChanged()
    }

    private fun highlightCard(holder: BaseViewHolder) {
        holder.getView<CardView>(R.id.card_view).apply {
            setCardBackgroundColor(ContextCompat.getColor(mContext, R.color.green_background_color))
            cardElevation = 10f // Add elevation for highlight effect
        }
    }
}
