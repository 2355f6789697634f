/*
 * Binds challenge items to notification rows in a BaseQuickAdapter list. Each row shows a message
 * built from the statement with the team name coloured, the ago text, a logo or default image, and
 * action buttons whose label and visibility depend on the status. Clicks on the image, message and
 * both buttons are registered as child clicks for the adapter's listener, and the image also opens
 * a full-size view itself.
 */
package com.norvirex.norvirex.team

import android.content.Context
import android.widget.ImageView
import androidx.core.content.ContextCompat
import app.util.AppUtils
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.norvirex.norvirex.R
import com.norvirex.norvirex.model.ChallengesKt
import com.norvirex.norvirex.model.SpannableTextKt

class ChallengesAdapterKt(context: Context, notifications: List<ChallengesKt>) :
        BaseQuickAdapter<ChallengesKt, BaseViewHolder>(R.layout.raw_notification, notifications) {

    /**
     * Kept only for showFullImage; the rest of convert uses the base adapter's mContext.
     */
    private val context: Context = context
    private val notifications: List<ChallengesKt> = notifications

    override fun convert(holder: BaseViewHolder, item: ChallengesKt) {
        val arrListSpan = ArrayList<SpannableTextKt>()

        // teamName and statement are asserted non-null, so a null value throws here. A non-empty
        // team name becomes the only span, coloured win_team at scale 1f.
        if (!AppUtils.isEmptyString(item.teamName!!)) {
            arrListSpan.add(SpannableTextKt(item.teamName!!, ContextCompat.getColor(mContext, R.color.win_team), 1f))
        }

        val messageComplete = AppUtils.buildSpannableText(mContext, item.statement!!, arrListSpan)

        holder.setText(R.id.tvMag, messageComplete)

        holder.setText(com.norvirex.bermudaCricket.R.id.tvAgo, item.ago)
        holder.setGone(R.id.layoutButton, true)

        val imgProfile = holder.getView<ImageView>(com.norvirex.bermudaCricket.R.id.imgPlayer)
        // An empty logo loads an empty path with default_player as the fallback drawable;
        // otherwise the logo is loaded with -1 in that slot.
        if(AppUtils.isEmptyString(item.logo)){
            AppUtils.loadImage(mContext, "", imgProfile, true, true, R.drawable.default_player, false, null, "", "")
        }else {
            AppUtils.loadImage(mContext, item.logo, imgProfile, true, true, -1, false, null, "", "")
        }

        holder.addOnClickListener(com.norvirex.bermudaCricket.R.id.imgPlayer)
        holder.addOnClickListener(R.id.tvMag)
        holder.addOnClickListener(R.id.btnAccept)
        holder.addOnClickListener(R.id.btnIgnore)

        // Uses the constructor context to open the same logo that was loaded above.
        imgProfile.setOnClickListener {
            AppUtils.showFullImage(context, item.logo)
        }
        // CALL and ACCEPT pass true for btnAccept and false for btnIgnore and relabel btnAccept.
        // SEND does the reverse and relabels btnIgnore. Any other status changes neither button.
        if (item.status.equals("CALL", ignoreCase = true)) {
            holder.setGone(R.id.btnAccept, true)
            holder.setGone(R.id.btnIgnore, false)
            holder.setText(R.id.btnAccept, mContext.getString(R.string.btn_call_captain))
        } else if (item.status.equals("ACCEPT", ignoreCase = true)) {
            holder.setText(R.id.btnAccept, mContext.getString(R.string.btn_view_challenge))
            holder.setGone(R.id.btnAccept, true)
            holder.setGone(R.id.btnIgnore, false)

        } else if (item.status.equals("SEND", ignoreCase = true)) {
            holder.setText(R.id.btnIgnore, mContext.getString(R.string.btn_cancel_challenge))
            holder.setGone(R.id.btnAccept, false)
            holder.setGone(R.id.btnIgnore, true)
        }
    }

}
