/*
 * Binds each StoryHome to one avatar cell in a story strip. The border colour shows whether the
 * story was viewed. A positive typeCode loads a remote icon and labels the cell with the item's
 * hashCode field; otherwise the icon and the "#" label come from the item's type.
 */
package com.norvirex.norvirex.story

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.norvirex.norvirex.R
import com.norvirex.norvirex.model.StoryHome
import app.util.CricUtils

class StoryAvatarAdapterKt(listData: List<StoryHome>) : BaseQuickAdapter<StoryHome, BaseViewHolder>(R.layout.raw_story_avatar_view, listData) {
    /**
     * Holds the same list that is given to the adapter.
     */
    val stories: List<StoryHome> = listData

    override fun convert(holder: BaseViewHolder, item: StoryHome) {
        // isViewed 0 gets the win_team colour; any other value gets gray_divider.
        holder.setImageResource(R.id.ivBorder, if (item.isViewed == 0) R.color.win_team else R.color.gray_divider)
        if (item.typeCode > 0) {
            CricUtils.loadImage(mContext, ("https://media.example/android_resources/" + item.icon),
                    holder.getView(R.id.ivIcon), true, true, -1, false, null, "", "")
            holder.setText(R.id.tvStoryType, item.hashCode)
        } else {
            // The drawable is looked up by name, so a type "news" looks for "ic_news" and the
            // label reads "#news".
            holder.setImageResource(R.id.ivIcon, CricUtils.getDrawableId(mContext, "ic_" + item.type))
            holder.setText(R.id.tvStoryType, "#" + item.type)
        }
    }
}
