package com.norvirex.norvirex.dashboard

import android.content.Context
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.norvirex.norvirex.R
import com.norvirex.norvirex.model.NewsFeed

/** The "matches around you" strip of the For-you feed: one card per match, its two teams and its ground. */
class DashboardMatchAdapter(var context: Context, data: List<NewsFeed.Match>?) :
    BaseQuickAdapter<NewsFeed.Match, BaseViewHolder>(R.layout.raw_dashboard_match, data) {

    override fun convert(holder: BaseViewHolder, item: NewsFeed.Match) {
        holder.setText(R.id.tvTitle, "${item.teamA} vs ${item.teamB}")
        holder.setText(R.id.tvDesc, item.groundName)
    }
}
