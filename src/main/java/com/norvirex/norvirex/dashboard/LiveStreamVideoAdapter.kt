/*
 * Binds live-stream match entries into cards that sit either in a horizontal carousel or in a
 * vertical list, depending on the isCarousel flag given at construction. Each bind sets the card's
 * width and margins and fills the match name and a ground, city and overs line. It then loads a
 * video thumbnail or a fallback image and colours a status badge by its text. A blinking dot
 * appears only for live streams. It is stopped and hidden at the start of every bind, so a
 * recycled holder does not keep it.
 */
package com.norvirex.norvirex.dashboard

import android.content.Context
import android.util.DisplayMetrics
import android.view.View
import android.view.ViewGroup
import android.view.animation.AnimationUtils
import android.widget.ImageView
import androidx.cardview.widget.CardView
import androidx.core.content.ContextCompat
import app.util.CricUtils
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.norvirex.bermudaCricket.R
import com.norvirex.norvirex.model.MatchLiveStreamModel

class LiveStreamVideoAdapter(layoutResId: Int, var context: Context, var streamList:MutableList<MatchLiveStreamModel>, var isCarousel:Boolean) : BaseQuickAdapter<MatchLiveStreamModel, BaseViewHolder>(layoutResId, streamList) {

    /**
     * Computed once in init and applied only to carousel cards when the list holds more than one
     * stream.
     */
    var cardWidth: Int = 0

    init {
        val displayMetrics: DisplayMetrics = context.resources.displayMetrics
        val width = displayMetrics.widthPixels
        // The card width is set to 90 percent of the screen width.
        cardWidth = (width * 90) / 100

    }

    override fun convert(helper: BaseViewHolder, liveStreamModel: MatchLiveStreamModel) {
        val card = helper.getView<View>(R.id.cardView)
        val lp = card.layoutParams as ViewGroup.MarginLayoutParams

        if(isCarousel) {
            // With a single stream the width stays as the layout defines it, so that one card is
            // not narrowed to 90 percent.
            if (streamList.size > 1) {
                lp.width = cardWidth
            }

            // Carousel cards get 5 dp on the left and right only, while list cards get 5 dp on top
            // only. Each branch calls requestLayout so the changed params take effect.
            lp.setMargins(CricUtils.dpToPx(context,5),0,CricUtils.dpToPx(context,5),0)
            card.requestLayout()
        }
        else{
            lp.setMargins(0,CricUtils.dpToPx(context,5),0,0)
            card.requestLayout()
        }

        val cardStatus = helper.getView<CardView>(R.id.cardStatus)
        helper.setText(R.id.tvMatchName,liveStreamModel.matchName)
        // For example, ground "Park", city "Town" and overs 20 give "Park, Town | Ov.20".
        helper.setText(R.id.tvGroundCity,liveStreamModel.ground+", "+liveStreamModel.city+" | Ov."+ liveStreamModel.overs)

        if (!CricUtils.isNullOrEmpty(liveStreamModel.videoId)) {
            // The youtube_thumb_url string resource is formatted with the video id as its only
            // argument.
            val thumbUrl = context.getString(R.string.youtube_thumb_url,liveStreamModel.videoId)
            val ivThumbnail = helper.getView<View>(R.id.ivThumbnail) as ImageView
            CricUtils.loadImage(context,thumbUrl, ivThumbnail,true,true, -1, false, null, "", "")
        }
        else{
            helper.setImageResource(R.id.ivThumbnail,R.drawable.about)
        }

        // The badge is visible only for a non-empty status; otherwise it is removed from the
        // layout.
        helper.setGone(R.id.cardStatus,!CricUtils.isNullOrEmpty(liveStreamModel.status))

        // Comparisons ignore case, so "live" and "LIVE" both match; unknown statuses show their
        // own text on the neutral colour.
        val ivDot = helper.getView<View>(R.id.ivDot)
        // Stops any blink that this holder may still run from an earlier bind of a live stream.
        ivDot.clearAnimation()
        helper.setGone(R.id.ivDot,false)
        if (liveStreamModel.status.equals("Scheduled",true)){
            cardStatus.setCardBackgroundColor(ContextCompat.getColor(context, R.color.orange_light))
            helper.setText(R.id.tvStreamStatus,liveStreamModel.status)
        }
        else if (liveStreamModel.status.equals("Completed",true)){
            cardStatus.setCardBackgroundColor(ContextCompat.getColor(context, R.color.match_team_b_bg_color))
            helper.setText(R.id.tvStreamStatus,liveStreamModel.status)
        }
        else if (liveStreamModel.status.equals("Live",true)){
            cardStatus.setCardBackgroundColor(ContextCompat.getColor(context, R.color.red_text))
            helper.setText(R.id.tvStreamStatus,liveStreamModel.status)
            // The dot is only made visible here; it is hidden above for every other status.
            helper.setGone(R.id.ivDot,true)
            val img = helper.getView<View>(R.id.ivDot)
            startBlink(img)
        }
        else {
            cardStatus.setCardBackgroundColor(ContextCompat.getColor(context, R.color.match_team_b_bg_color))
            helper.setText(R.id.tvStreamStatus,liveStreamModel.status)
        }
    }

    /**
     * Loads R.anim.blink on each call and attaches it to the given view; convert uses it only for
     * the dot of a live stream.
     */
    fun startBlink(img: View) {
        val animation = AnimationUtils.loadAnimation(context, R.anim.blink)
        img.animation = animation
    }
}
