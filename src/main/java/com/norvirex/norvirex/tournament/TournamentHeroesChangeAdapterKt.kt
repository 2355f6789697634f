/*
 * Binds one Player per row of a tournament-heroes list. The award text and the player name fill
 * two labels, and the delete and edit icons are registered as child clicks for the host to handle.
 * The row's top margin is set to 6dp, and the photo is either loaded from the player's photo value
 * or replaced by a placeholder.
 */
package com.norvirex.norvirex.tournament

import android.app.Activity
import android.view.View
import android.view.ViewGroup

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.norvirex.android.view.CircleImageView
import com.norvirex.norvirex.R
import com.norvirex.norvirex.model.Player

import app.util.CricUtils

class TournamentHeroesChangeAdapterKt(layoutId: Int, data: List<Player>, mContext: Activity) :
    BaseQuickAdapter<Player, BaseViewHolder>(layoutId, data) {

    override fun convert(holder: BaseViewHolder, player: Player?) {

        holder.setText(R.id.tvHeroesTitle, player?.awardText)
        holder.setText(R.id.tvPlayerName, player?.playerName)

        holder.setVisible(R.id.lnrTournamentHeroes, true)
        holder.addOnClickListener(R.id.ivDelete)
        holder.addOnClickListener(R.id.ivEdit)


        val rlMainData = holder.getView<View>(R.id.rlMainData)
        // The cast assumes rlMainData sits in a parent whose layout params support margins; any
        // other params type makes this throw ClassCastException.
        val params = rlMainData.layoutParams as ViewGroup.MarginLayoutParams


        // Only the top margin survives; left, right and bottom margins from the layout are
        // overwritten with zero.
        params.setMargins(0, CricUtils.dpToPx(mContext,6),0,0);

        holder.setGone(R.id.tvTeamName, true)
        // With a null player, the string template produces the text "Team: null".
        holder.setText(R.id.tvTeamName, "Team: ${player?.teamName}")

        val ciplayerPhoto = holder.getView<CircleImageView>(R.id.ciPlayerPhoto)
        if (CricUtils.isEmptyString(player?.photo)) {
            holder.setImageResource(R.id.ciPlayerPhoto, R.drawable.ic_placeholder_player)
        } else {
            CricUtils.loadImage(mContext, player?.photo, ciplayerPhoto, true, true, -1, false, null, "", "")
        }
    }
}
