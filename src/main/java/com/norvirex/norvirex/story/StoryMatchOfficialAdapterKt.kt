/*
 * Binds each MatchOfficials item into a raw_story_match_officials row with name, service type and
 * profile photo.
 */
package com.norvirex.norvirex.story

import android.content.Context
import android.widget.ImageView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.norvirex.norvirex.R
import com.norvirex.norvirex.model.MatchOfficials
import app.util.AppUtils

class StoryMatchOfficialAdapterKt(context: Context, notifications: List<MatchOfficials>) :
    BaseQuickAdapter<MatchOfficials, BaseViewHolder>(R.layout.raw_story_match_officials, notifications) {

    private val officials: List<MatchOfficials> = notifications

    override fun convert(holder: BaseViewHolder, item: MatchOfficials) {

        holder.setText(R.id.tvOfficialName, item.name)
        holder.setText(R.id.tvOfficialType, item.matchServiceType)

        // The photo view id comes from the com.norvirex.bermudaCricket R class while the text ids
        // use this app's R, so both must exist in the row layout; images load from
        // "services_media/".
        AppUtils.loadImage(mContext, item.profilePhoto, holder.getView<ImageView>(com.norvirex.bermudaCricket.R.id.ivPlayerPhoto), true, true, -1, false, null, "m", "services_media/")

    }
}
