/*
 * Binds leaderboard rows showing name, city, rank, quality score and profile photo, and singles
 * out the signed-in user's row. That row gets a light green background and an expanded list built
 * from item.detail, with one inflated view per entry. Every other row gets a white background and
 * an emptied detail container. The current user's id is read once in init, so later sign-in
 * changes do not affect an adapter that already exists.
 */
package com.norvirex.norvirex.livecontests

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import androidx.core.content.ContextCompat
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.norvirex.android.view.CircleImageView
import com.norvirex.android.view.SquaredImageView
import com.norvirex.android.view.TextView
import com.norvirex.bermudaCricket.R
import com.norvirex.norvirex.NorviRex
import com.norvirex.norvirex.model.ScoreLeaderBoardModel
import app.util.CricUtils

class ScorerLeaderBoardAdapter(
        layoutResId: Int, data: List<ScoreLeaderBoardModel>) : BaseQuickAdapter<ScoreLeaderBoardModel,
        BaseViewHolder>(layoutResId, data) {
    private var currentUserId: Int

    init {
        // When logged out, the id is −1, which matches no row unless a row's userId is −1.
        currentUserId = if (!NorviRex.getInstance().isUserLoggedOut) {
            NorviRex.getInstance().currentUser!!.userId
        } else {
            -1
        }
    }

    override fun convert(holder: BaseViewHolder, item: ScoreLeaderBoardModel) {
        holder.setText(R.id.tvName, item.scoreName)
        // For example, the city Leeds is shown as "(Leeds)".
        holder.setText(R.id.tvCity, "(" + item.cityName + ")")

        holder.setText(com.norvirex.norvirex.R.id.tvRank, item.rank.toString())
        holder.setText(com.norvirex.norvirex.R.id.tvScoringQuality, mContext.getString(com.norvirex.norvirex.R.string.scoring_quality_score, item.score))
        holder.addOnClickListener(R.id.imgPlayer)
        val lnrBasicDetails = holder.getView<View>(com.norvirex.norvirex.R.id.lnrBasicDetails)
        val lnrMoreDetails = holder.getView<LinearLayout>(com.norvirex.norvirex.R.id.lnrMoreDetailsRaw)
        if (currentUserId == item.userId) {
            lnrBasicDetails.setBackgroundColor(ContextCompat.getColor(mContext, com.norvirex.norvirex.R.color.light_green))
            // Views are removed first because the holder may be recycled from an earlier row;
            // without this, detail views would pile up on each bind.
            lnrMoreDetails.removeAllViews()
            holder.setGone(com.norvirex.norvirex.R.id.lnrMoreDetailsRaw, true)
            // item.detail must be non-null for the current user's row; each entry supplies an
            // image name appended to a fixed base URL, a title and a value.
            for (i in item.detail!!.indices) {
                // Inflating with the container as parent, but without attaching, gives the view
                // that parent's layout params before addView is called.
                val detailView = LayoutInflater.from(mContext).inflate(com.norvirex.norvirex.R.layout.raw_scorer_leaderboard_detail, holder.getView<ViewGroup>(com.norvirex.norvirex.R.id.lnrMoreDetailsRaw), false) as LinearLayout
                val ivImage = detailView.findViewById<View>(R.id.ivImage) as SquaredImageView
                val tvTitleScored = detailView.findViewById<View>(com.norvirex.norvirex.R.id.tvTitleScored) as TextView
                val tvValueScored = detailView.findViewById<View>(com.norvirex.norvirex.R.id.tvValueScored) as TextView
                // The padding is in raw pixels.
                detailView.setPadding(8, 8, 8, 8)
                CricUtils.loadImage(mContext, "https://media.app.example/android_resources/" + item.detail!![i].image, ivImage, true, true, -1, false, null, "s", "")
                tvTitleScored.text = item.detail!![i].text
                tvValueScored.text = item.detail!![i].value
                lnrMoreDetails.addView(detailView)
            }
        } else {
            lnrBasicDetails.setBackgroundColor(ContextCompat.getColor(mContext, com.norvirex.norvirex.R.color.white))
            // Other rows are cleared too, so a recycled holder drops the previous user's details.
            lnrMoreDetails.removeAllViews()
            holder.setGone(com.norvirex.norvirex.R.id.lnrMoreDetailsRaw, false)
        }
        val imgPlayer = holder.getView<CircleImageView>(R.id.imgPlayer)
        // Registers the photo as a child click, reported through the adapter's child click
        // listener.
        holder.addOnClickListener(R.id.imgPlayer)
        // Empty or missing photo URLs show a local placeholder instead of a network load.
        if (CricUtils.isEmptyUrl(item.profilePhoto)) {
            imgPlayer?.setImageResource(com.norvirex.norvirex.R.drawable.ic_placeholder_player)
        } else {
            CricUtils.loadImage(mContext, item.profilePhoto, imgPlayer, true, true, -1, false, null, "s", "user_profile/")
        }
    }
}
