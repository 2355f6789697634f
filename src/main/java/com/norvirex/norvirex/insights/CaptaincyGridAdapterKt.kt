/*
 * Builds one grid row per bowler. Each row is a header cell with the bowler's name, followed by
 * one cell for each player in squadPlayers, in that list's order. The cell for a squad player is
 * coloured from the gridPlayerData entry whose bowlerId matches this row's bowler and whose
 * batsmanId matches that squad player. Each bind rebuilds the row from scratch with
 * createGridCell, which inflates a fresh cell and picks a header, empty or coloured style from its
 * two arguments. The two lists are fixed at construction, so every row is laid out against the
 * same squad order.
 */
package com.norvirex.norvirex.insights

import android.graphics.Color
import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout
import android.widget.RelativeLayout

import androidx.core.content.ContextCompat

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.norvirex.android.view.SquaredFrameLayout
import com.norvirex.android.view.TextView
import com.norvirex.norvirex.R
import com.norvirex.norvirex.model.CaptaincyGridPlayerData
import com.norvirex.norvirex.model.PlayerDataItem

import app.util.CricUtils

class CaptaincyGridAdapterKt(
    layoutResId: Int,
    data: MutableList<PlayerDataItem>?,
    private val squadPlayers: List<PlayerDataItem>?,
    private val gridPlayerData: List<CaptaincyGridPlayerData>?
) : BaseQuickAdapter<PlayerDataItem, BaseViewHolder>(layoutResId, data) {

    /**
     * lnrItem is cleared before cells are appended on every bind, so a recycled row shows only the
     * cells of its current bind.
     */
    override fun convert(holder: BaseViewHolder, bowlerData: PlayerDataItem) {
        val lnrItem = holder.getView<LinearLayout>(R.id.lnrItem)
        lnrItem.removeAllViews()

        //Grid header
        lnrItem.addView(createGridCell(bowlerData.playerName, null))

        //Player data
        if (!squadPlayers.isNullOrEmpty() && !gridPlayerData.isNullOrEmpty()) {
            // Each squad player is checked against every grid entry, so a bind does squad size
            // times grid size comparisons.
            for (i in squadPlayers.indices) {
                var dataFound = false
                for (j in gridPlayerData.indices) {
                    if (gridPlayerData[j].bowlerId == bowlerData.playerId && gridPlayerData[j].batsmanId == squadPlayers[i].playerId) {
                        lnrItem.addView(createGridCell(null, gridPlayerData[j].color))
                        dataFound = true
                    }
                }
                // A squad player with no matching entry still gets a "-" cell, so the columns stay
                // in line with squadPlayers. For example, with a squad of 3 where only the second
                // player has an entry, the row is header, "-", coloured, "-".
                if (!dataFound) {
                    lnrItem.addView(createGridCell(null, null))
                }
            }
        }
    }

    /**
     * The cases are checked in order. A non-empty bowlerName makes a header cell, and the color is
     * then ignored. A null or empty color makes a "-" cell. A color that passes isValidColor fills
     * the square frame. A non-empty color that fails the check matches none of the branches, so
     * the cell keeps the look it has from its layout.
     */
    fun createGridCell(bowlerName: String?, color: String?): View {
        // The layout is inflated with no parent, so the layout params from its XML are not
        // applied; the params are set explicitly at the end of this method.
        val view = LayoutInflater.from(mContext).inflate(R.layout.raw_captaincy_grid_item, null)
        val tvBowlerName = view.findViewById<TextView>(com.norvirex.bermudaCricket.R.id.tvBowlerName)
        val frmGrid = view.findViewById<SquaredFrameLayout>(R.id.frmGrid)
        val mainContent = view.findViewById<RelativeLayout>(com.norvirex.bermudaCricket.R.id.rtlMainContent)
        val rtlMainContent = view.findViewById<RelativeLayout>(com.norvirex.bermudaCricket.R.id.rtlMainContent)
        if (!bowlerName.isNullOrEmpty()) {
            //Header data
            tvBowlerName.visibility = View.VISIBLE
            frmGrid.visibility = View.GONE
            tvBowlerName.text = bowlerName
            mainContent.setBackgroundColor(ContextCompat.getColor(mContext, R.color.sign_up_text_light))
            rtlMainContent.setBackgroundColor(ContextCompat.getColor(mContext, R.color.sign_up_text_light))
        } else if (color.isNullOrEmpty()) {
            //Not selected player data
            tvBowlerName.visibility = View.VISIBLE
            frmGrid.visibility = View.GONE
            tvBowlerName.text = "-"
            mainContent.setBackgroundColor(ContextCompat.getColor(mContext, R.color.dark_bold_text))
            rtlMainContent.setBackgroundColor(ContextCompat.getColor(mContext, R.color.pie_text))
        } else if (CricUtils.isValidColor(color)) {
            //Selected player data
            tvBowlerName.visibility = View.GONE
            frmGrid.visibility = View.VISIBLE
            frmGrid.setBackgroundColor(Color.parseColor(color))
            mainContent.setBackgroundColor(ContextCompat.getColor(mContext, R.color.dark_bold_text))
            rtlMainContent.setBackgroundColor(ContextCompat.getColor(mContext, R.color.pie_text))
        }
        // Every cell is 80dp wide, converted to pixels for this device, and as tall as its
        // content, so header and data cells line up as columns.
        view.layoutParams = RelativeLayout.LayoutParams(CricUtils.dpToPx(mContext, 80), RelativeLayout.LayoutParams.WRAP_CONTENT)

        return view
    }
}
