/*
 * Binds each TournamentModel to a row showing its name and logo for BaseQuickAdapter, loading the
 * logo through AppUtils.loadImageFromUrl with the context passed to the constructor.
 */
package com.norvirex.norvirex.newsfeed

import android.content.Context

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.norvirex.android.view.CircleImageView
import com.norvirex.bermudaCricket.R
import com.norvirex.norvirex.model.TournamentModel

import app.util.AppUtils

class FeaturedTournamentAdapterKt(layoutResId: Int, context: Context, data: List<TournamentModel>) :
    BaseQuickAdapter<TournamentModel, BaseViewHolder>(layoutResId, data) {

    private var context: Context = context
    private var data = data


    override fun convert(helper: BaseViewHolder, tournamentModel: TournamentModel) {
        helper.setText(R.id.tvName, tournamentModel.name)
        val ivUserImage = helper.getView<CircleImageView>(com.norvirex.norvirex.R.id.ivPlayer)

        // A logo URL that is not empty is loaded with the tournament_logo/ path argument;
        // otherwise default_player is set, so a recycled row never shows another tournament's
        // logo.
        if (!AppUtils.isEmptyString(tournamentModel.logo)) {
            AppUtils.loadImageFromUrl(
                context,
                tournamentModel.logo,
                ivUserImage,
                true,
                true,
                -1,
                false,
                null,
                "m",
                "tournament_logo/"
            )
        } else
            helper.setImageResource(
                com.norvirex.norvirex.R.id.ivPlayer,
                com.norvirex.norvirex.R.drawable.default_player
            )
    }
}
