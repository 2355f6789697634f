/*
 * Binds each MVPPLayerModel to a ranked player card for BaseQuickAdapter. The card shows the name,
 * a role line built from role, batting hand and bowling type, an HTML score breakdown, the total,
 * a rank number, a photo and a pro badge. Taps on the view-match link and on the photo are
 * registered as child clicks, so the adapter's item-child listener receives them. Every bind sets
 * the card colour from selectedPosition, so a recycled view never keeps another row's colour.
 */
package com.norvirex.norvirex.newsfeed

import android.graphics.Paint
import android.text.Html
import android.view.View

import androidx.cardview.widget.CardView
import androidx.core.content.ContextCompat

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.norvirex.android.view.CircleImageView
import com.norvirex.bermudaCricket.R
import com.norvirex.norvirex.model.MVPPLayerModel

import app.util.AppUtils

class DailyTopPerformersAdapterKt(layoutResId: Int, topPerformersList: List<MVPPLayerModel>) :
    BaseQuickAdapter<MVPPLayerModel, BaseViewHolder>(layoutResId, topPerformersList) {
    /**
     * Row position to highlight; -1 matches no row.
     */
    private var selectedPosition = -1
    override fun convert(holder: BaseViewHolder, mvppLayerModel: MVPPLayerModel) {


        holder.setText(R.id.tvPlayerName, mvppLayerModel.name)
        holder.setText(
            com.norvirex.norvirex.R.id.tvPlayerBatInfo,
            buildRoleInfo(mvppLayerModel)
        )

        // The four scores fill the top_performers_more_info template, which is parsed as HTML
        // before it is shown.
        holder.setText(
            com.norvirex.norvirex.R.id.tvMoreInfo,
            Html.fromHtml(
                mContext.getString(
                    com.norvirex.norvirex.R.string.top_performers_more_info,
                    mvppLayerModel.batting,
                    mvppLayerModel.bowling,
                    mvppLayerModel.fielding,
                    mvppLayerModel.total
                )
            )
        )

        holder.setText(com.norvirex.norvirex.R.id.tvPlayerValue, mvppLayerModel.total)
        holder.setGone(R.id.layDetail, false)


        val tvViewMatch = holder.getView<com.norvirex.android.view.TextView>(com.norvirex.norvirex.R.id.tvViewMatch)
        // The underline flag is OR-ed in, so the view's other paint flags stay as they are.
        tvViewMatch.paintFlags = tvViewMatch.paintFlags or Paint.UNDERLINE_TEXT_FLAG
        holder.addOnClickListener(com.norvirex.norvirex.R.id.tvViewMatch)
        // The rank is layoutPosition plus one, zero-padded below ten: position 0 shows 01,
        // position 8 shows 09 and position 9 shows 10.
        if (holder.layoutPosition < 9) {
            holder.setText(com.norvirex.norvirex.R.id.tvCount, "0" + (holder.layoutPosition + 1))
        } else
            holder.setText(com.norvirex.norvirex.R.id.tvCount, "" + (holder.layoutPosition + 1))

        val imgPlayerView = holder.getView<CircleImageView>(R.id.img_player)
        // With no photo URL, the placeholder drawable is set directly, so no image from a recycled
        // row remains.
        if (AppUtils.isEmptyString(mvppLayerModel.profilePhoto)) {
            imgPlayerView.setImageResource(com.norvirex.norvirex.R.drawable.ic_placeholder_player)
        } else {
            AppUtils.loadImageFromUrl(
                mContext, mvppLayerModel.profilePhoto, imgPlayerView,
                true,
                true,
                -1,
                false,
                null,
                "s",
                "user_profile/"
            )
        }
        holder.addOnClickListener(R.id.img_player)

        val playerPro = holder.getView<com.norvirex.android.view.TextView>(com.norvirex.norvirex.R.id.tvProTag)

        // The pro badge goes on the right of tvProTag only when isPlayerPro is exactly 1;
        // otherwise 0 clears any drawable left from a recycled row.
        playerPro.setCompoundDrawablesWithIntrinsicBounds(
            0, 0, if (mvppLayerModel.isPlayerPro != null && mvppLayerModel.isPlayerPro == 1)
                com.norvirex.norvirex.R.drawable.pro_badge_green_without_shadow else 0, 0
        )
        if (selectedPosition == holder.layoutPosition) {
            highlightCard(holder.convertView)
        } else {
            resetCardColor(holder.convertView)
        }
    }

    /**
     * Joins playerRole, battingHand and bowlingType with commas, skipping null or empty parts; for
     * example, an empty role, hand RHB and type Off spin give "RHB, Off spin". Returns null when
     * all three are null.
     */
    private fun buildRoleInfo(mLayer: MVPPLayerModel): String? {
        var roleDetail: String? = null

        roleDetail = mLayer.playerRole


        if (mLayer.battingHand != null && mLayer.battingHand!!.isNotEmpty()) {
            if (roleDetail == null || roleDetail.isEmpty())
                roleDetail = mLayer.battingHand
            else
                roleDetail = roleDetail + ", " + mLayer.battingHand
        }
        if (mLayer.bowlingType != null && mLayer.bowlingType!!.isNotEmpty()) {
            if (roleDetail == null || roleDetail.isEmpty())
                roleDetail = mLayer.bowlingType
            else
                roleDetail = roleDetail + ", " + mLayer.bowlingType
        }


        return roleDetail
    }

    /**
     * Both this and resetCardColor colour the row's card_view, so convert calls one of them on
     * every bind.
     */
    private fun highlightCard(view: View) {
        (view.findViewById<View>(com.norvirex.norvirex.R.id.card_view) as CardView).setCardBackgroundColor(
            ContextCompat.getColor(
                mContext,
                com.norvirex.norvirex.R.color.green_background_color
            )
        )
    }

    private fun resetCardColor(view: View) {
        (view.findViewById<View>(com.norvirex.norvirex.R.id.card_view) as CardView).setCardBackgroundColor(
            ContextCompat.getColor(mContext, com.norvirex.norvirex.R.color.white)
        )
    }

}
