/*
 * Binds match officials to grid tiles. Each tile shows the official's name and either a loaded
 * profile photo or a default image, and registers the delete button as a child click.
 * Delete-button visibility comes from two id fields that the host assigns, and when showAddTile is
 * true the first position is turned into an add tile.
 */
package com.norvirex.norvirex.tournament

import android.app.Activity

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.norvirex.android.view.SquaredImageView
import com.norvirex.bermudaCricket.R
import com.norvirex.norvirex.model.MatchOfficials

import app.util.CricUtils

class TournamentOfficialAdapterKt(layoutId: Int, data: List<MatchOfficials>, mContext: Activity, var showAddTile: Boolean) :
    BaseQuickAdapter<MatchOfficials, BaseViewHolder>(layoutId, data) {
    var selectedOfficialId = ""
    var currentOfficialId = ""

    var matchOfficialsList = ArrayList<MatchOfficials>()

    override fun convert(holder: BaseViewHolder, officials: MatchOfficials?) {
        // officials!! throws on a null item, so the data list must hold no nulls.
        holder.setText(R.id.tvTeamName, officials!!.name)
        if (officials.profilePhoto.isNotBlank()) {

            CricUtils.loadImage(mContext, officials.profilePhoto, holder.getView<SquaredImageView>(R.id.imgTeamLogo), true, true, -1, false, null, "m", "services_media/")
        } else {
            holder.setImageResource(R.id.imgTeamLogo, R.drawable.about)
        }

        holder.addOnClickListener(R.id.btnDelete)

        // The comparison uses adapter fields rather than the bound item, so every row gets the
        // same setGone flag: true when the ids match, including while both are still empty.
        if (currentOfficialId == selectedOfficialId) {
            holder.setGone(R.id.btnDelete, true)
        } else {
            holder.setGone(R.id.btnDelete, false)
        }

        if (showAddTile) {
            // Position 0 shows the add icon over whatever photo was set above.
            if (holder.layoutPosition == 0) {
                holder.setImageResource(R.id.imgTeamLogo, R.drawable.add_icon_square)
                holder.setGone(R.id.btnDelete, false)

            } else {
                holder.addOnClickListener(R.id.btnDelete)
            }
        }

    }

}
