/*
 * Binds each Gamification item into a raw_story_match_badges row, setting the badge and player
 * names and loading the player photo and badge icon through AppUtils.loadImage.
 */
package com.norvirex.norvirex.story

import android.content.Context
import android.widget.ImageView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.norvirex.norvirex.R
import com.norvirex.norvirex.model.Gamification
import app.util.AppUtils

class StoryMatchBadgesAdapterKt(context: Context, notifications: List<Gamification>) :
    BaseQuickAdapter<Gamification, BaseViewHolder>(R.layout.raw_story_match_badges, notifications) {

    private val badges: List<Gamification> = notifications

    override fun convert(holder: BaseViewHolder, item: Gamification) {

        // These view ids come from the com.norvirex.bermudaCricket R class, while the badge icon
        // id uses this app's R. All must exist in raw_story_match_badges.
        holder.setText(com.norvirex.bermudaCricket.R.id.tvName, item.name)
        holder.setText(com.norvirex.bermudaCricket.R.id.tvPlayerName, item.playerName)

        // Both loads pass the same options and differ only in source field, target view and path
        // prefix: "user_profile/" for the player photo, "gamification_icon/" for the badge icon.
        AppUtils.loadImage(mContext, item.playerPhoto, holder.getView<ImageView>(com.norvirex.bermudaCricket.R.id.ivPlayerPhoto), true, true, -1, false, null, "m", "user_profile/")
        AppUtils.loadImage(mContext, item.icon, holder.getView<ImageView>(R.id.ivUnlockedBadge), true, true, -1, false, null, "m", "gamification_icon/")

    }
}
