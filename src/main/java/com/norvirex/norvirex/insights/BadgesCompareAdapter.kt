/*
 * Binds badge rows that compare two players: each Gamification item supplies the badge name, icon
 * and per-player counts, and the shared graphConfig supplies the two player colours. graphConfig
 * has to be assigned before the list is bound, since every bind reads its first two colours.
 * Depending on isAllMatches, each player cell shows either a tick-or-cross drawable or the raw
 * count as text. When fixedWidth is true, every card is forced to the width worked out once in
 * init.
 */
package com.norvirex.norvirex.insights

import android.app.Activity
import android.graphics.Color
import androidx.cardview.widget.CardView
import app.util.CricUtils
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.norvirex.android.view.TextView
import com.norvirex.bermudaCricket.R
import com.norvirex.norvirex.model.Gamification
import com.norvirex.norvirex.model.GraphConfig

@Suppress("DEPRECATION")
class BadgesCompareAdapter(layoutResId: Int, data: List<Gamification>?, activity: Activity, private var fixedWidth: Boolean) : BaseQuickAdapter<Gamification, BaseViewHolder>(layoutResId, data) {
    /**
     * Must be set before binding, or the !! in convert throws; color needs at least two entries
     * that Color.parseColor accepts, with index 0 for player A and index 1 for player B.
     */
    var graphConfig : GraphConfig? = null
    private var cardWidth = 0

    /**
     * Worked out once from the activity's screen width, so 1080 px gives 1080 * 35 / 100 = 378 px,
     * and integer division drops any fraction.
     */
    init {
        // Card takes 35% of the screen width when a fixed width is requested
        cardWidth = (activity.resources.displayMetrics.widthPixels * 35) / 100
    }

    override fun convert(holder: BaseViewHolder, gamification: Gamification) {
        holder.setGone(R.id.ivProTag,gamification.isPlayerPro == 1)

        holder.setText(R.id.tvBadgeName, gamification.name)

        if (gamification.icon == null) {
            holder.setImageResource(R.id.ivBadge, R.drawable.ic_placeholder_player)
        } else {
            CricUtils.loadImage(mContext, gamification.icon, holder.getView(R.id.ivBadge), true, true, -1, false, null, "m", "gamification_icon/")
        }

        holder.setBackgroundColor(R.id.lnrPlayerA,Color.parseColor(graphConfig!!.color[0] as String))
        holder.setBackgroundColor(R.id.lnrPlayerB,Color.parseColor(graphConfig!!.color[1] as String))


        if(fixedWidth){
            val cardView: CardView = holder.getView(R.id.card_view)
            cardView.layoutParams.width = cardWidth
        }


        val tvPlayerABadge: TextView = holder.getView(R.id.tvPlayerABadge)
        val tvPlayerBBadge: TextView = holder.getView(R.id.tvPlayerBBadge)

        // All-matches badges are shown as yes or no: the text is cleared, a count above zero gets
        // the tick drawable on the right, and a count of 0 or below gets the cross.
        if(gamification.isAllMatches != null && gamification.isAllMatches == 1){
            tvPlayerABadge.text = ""
            tvPlayerBBadge.text = ""

            if(gamification.playerACount.toInt() > 0){
                tvPlayerABadge.setCompoundDrawablesWithIntrinsicBounds(null,null, mContext.resources.getDrawable(R.drawable.badges_check),null)
            }else{
                tvPlayerABadge.setCompoundDrawablesWithIntrinsicBounds(null,null, mContext.resources.getDrawable(R.drawable.badges_not),null)
            }
            if(gamification.playerBCount.toInt() > 0){
                tvPlayerBBadge.setCompoundDrawablesWithIntrinsicBounds(null,null, mContext.resources.getDrawable(R.drawable.badges_check),null)
            }else{
                tvPlayerBBadge.setCompoundDrawablesWithIntrinsicBounds(null,null, mContext.resources.getDrawable(R.drawable.badges_not),null)
            }
        }else{
            // The drawables are cleared because a recycled view may still carry a tick or cross
            // from an all-matches row.
            tvPlayerABadge.setCompoundDrawablesWithIntrinsicBounds(null,null, null,null)
            tvPlayerBBadge.setCompoundDrawablesWithIntrinsicBounds(null,null, null,null)

            holder.setText(R.id.tvPlayerABadge, gamification.playerACount)
            holder.setText(R.id.tvPlayerBBadge, gamification.playerBCount)
        }

    }

}
