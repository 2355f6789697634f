package com.norvirex.norvirex.insights

import android.graphics.Color
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.norvirex.norvirex.R
import com.norvirex.norvirex.model.TeamLastMatches
import app.util.AppUtils

/**
 * A team's last matches: date, "A vs B", overs and the result, with "W" (green) or "L" (red) for
 * the team [teamId] when the match has a winner. [isViewAll] is set by the view-all screen, where
 * the list pages in more matches.
 */
class TeamLastMatchesAdapter(private val teamId: String?, layoutResId: Int, data: List<TeamLastMatches>?) :
    BaseQuickAdapter<TeamLastMatches, BaseViewHolder>(layoutResId, data) {

    var isViewAll = false

    override fun convert(helper: BaseViewHolder, item: TeamLastMatches) {
        helper.setText(R.id.tvDate, AppUtils.formatDate(item.matchDateTime, "yyyy-MM-dd'T'HH:mm:ss", "dd/MM/yy"))
        helper.setText(R.id.tvMatch, item.teamAName + " vs " + item.teamBName)
        helper.setText(R.id.tvOvers, if ("-1" == item.overs) "T" else item.overs ?: "-")
        val resulted = "Resulted".equals(item.matchResult, true)
        helper.setText(R.id.tvResult, if (resulted) "Won by " + item.winBy else item.matchResult)
        val won = resulted && item.winningTeamId != null && item.winningTeamId.toString() == teamId
        helper.setText(R.id.tvRuns, if (!resulted) "-" else if (won) "W" else "L")
        helper.setTextColor(R.id.tvRuns, if (!resulted) Color.GRAY else if (won) Color.parseColor("#14b393") else Color.parseColor("#e53935"))
    }
}
