package com.norvirex.norvirex.insights

import android.content.Context
import android.graphics.Paint
import android.widget.TextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.norvirex.norvirex.R
import com.norvirex.norvirex.model.LastMatch
import app.util.AppUtils

/**
 * A player's last matches (current form): date, "A vs B", and the player's figures in that match.
 * A batting row shows the runs; a bowler's row ([isBowler]) shows overs, runs given, wickets and
 * the economy. A test match (overs "-1") shows an underlined "T" that the screens explain on a tap.
 * [isViewAll] is set by the view-all screen, where the list pages in more matches.
 */
class LastMatchesAdapter(val context: Context?, layoutResId: Int, data: List<LastMatch>?, private val isBowler: Boolean) :
    BaseQuickAdapter<LastMatch, BaseViewHolder>(layoutResId, data) {

    var isViewAll = false
    /** The comparison screens set this false: their card shows one title over both players' lists. */
    var showHeader = true

    override fun convert(helper: BaseViewHolder, item: LastMatch) {
        helper.setText(R.id.tvDate, AppUtils.formatDate(item.matchDateTime, "yyyy-MM-dd'T'HH:mm:ss", "dd/MM/yy"))
        helper.setText(R.id.tvMatch, item.teamAName + " vs " + item.teamBName)
        helper.setText(R.id.tvRuns, (item.runs ?: 0).toString())
        val testMatch = "-1" == item.overs
        val tvOvers = helper.getView<TextView>(R.id.tvOvers)
        tvOvers.text = if (testMatch) "T" else item.overs ?: "-"
        tvOvers.paintFlags = if (testMatch) tvOvers.paintFlags or Paint.UNDERLINE_TEXT_FLAG else tvOvers.paintFlags and Paint.UNDERLINE_TEXT_FLAG.inv()
        if (testMatch) helper.addOnClickListener(R.id.tvOvers)
        if (isBowler) {
            helper.setText(R.id.tvWickets, (item.wickets ?: 0).toString())
            val tvEconomy = helper.getView<TextView>(R.id.tvEconomy)
            tvEconomy.text = if (testMatch) "T" else economy(item.runs ?: 0, item.overs)
            if (testMatch) helper.addOnClickListener(R.id.tvEconomy)
        }
    }

    /** Runs per over; "4.3" overs are 4 overs and 3 balls. */
    private fun economy(runs: Int, overs: String?): String {
        val parts = (overs ?: "").split(".")
        val balls = (parts[0].toIntOrNull() ?: 0) * 6 + (parts.getOrNull(1)?.toIntOrNull() ?: 0)
        return if (balls == 0) "-" else String.format("%.2f", runs * 6.0 / balls)
    }
}
