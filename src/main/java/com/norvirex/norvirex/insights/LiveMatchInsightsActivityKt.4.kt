package com.norvirex.norvirex.insights

import android.view.View
import com.norvirex.norvirex.R
import com.norvirex.norvirex.BaseActivity
import com.norvirex.norvirex.model.SuggestedBattingOrder
import com.norvirex.norvirex.model.UpcomingMatchDetail
import app.util.CricUtils
import app.tooltip.Tooltip
import app.search.InsightsListener
import androidx.core.content.ContextCompat
import kotlinx.android.synthetic.main.activity_live_match_insights.*

class LiveMatchInsightsActivityKt : BaseActivity(), View.OnClickListener, InsightsListener, Tooltip.TooltipListener {

    var matchId = 0
    private lateinit var liveMatchDetail: UpcomingMatchDetail

    private var actualSuggestedBattingOrder: SuggestedBattingOrder? = null

    // Requires liveMatchDetail to be initialised first; the !! calls throw if overs, either team
    // score or rrr is null.
    fun bindMatchDetails() {

        // setting tournament name
        tvTournamentName.text = if (CricUtils.isEmptyString(liveMatchDetail.tournamentName)) getString(R.string.individual) else liveMatchDetail.tournamentName
        // setting city name, start date and overs
        tvCityDateOver.text = CricUtils.getSpannableString(this@LiveMatchInsightsActivityKt, liveMatchDetail.cityName + "  |  ", " | ", ContextCompat.getColor(this@LiveMatchInsightsActivityKt, R.color.gray_text), 1.0f)
        tvCityDateOver.append(CricUtils.getSpannableString(this@LiveMatchInsightsActivityKt, CricUtils.changeDateFormat(liveMatchDetail.startDatetime, "yyyy-MM-dd'T'HH:mm:ss", "MMM dd, yyyy") + "  |  ", " | ", ContextCompat.getColor(this@LiveMatchInsightsActivityKt, R.color.gray_text), 1.0f))
        // These stay empty unless a batting side is found in a single-inning match, so
        // updateTargetScore must handle empty strings.
        var revisedOvesr = ""
        var target = ""
        var runToCall = ""
        var oversToCall = ""
        var rr = ""
        var rrr = ""
        // Only a positive overs count is treated as limited overs; anything else shows the
        // two-inning label and leaves revisedOvesr empty.
        if (liveMatchDetail.overs!! > 0) {
            tvCityDateOver.append("" + liveMatchDetail.overs + " Ov.")
            revisedOvesr = "" + liveMatchDetail.overs
        } else {
            tvCityDateOver.append(getString(R.string.two_inning))
        }
        tvTeamAName.text = liveMatchDetail.teamAScore!!.name
        tvTeamBName.text = liveMatchDetail.teamBScore!!.name
        // single-inning match: overs, target and run rates come from each team's first inning
        if (liveMatchDetail.matchInning == 1) {
            tvTeamAScore.text = liveMatchDetail.teamAScore!!.summary
            tvTeamBScore.text = liveMatchDetail.teamBScore!!.summary
            tvTeamBScore.setTextColor(ContextCompat.getColor(this, R.color.white))
            tvTeamAScore.setTextColor(ContextCompat.getColor(this, R.color.white))
            //set over played
            if (liveMatchDetail!!.teamAScore!!.innings.isNotEmpty() && liveMatchDetail.currentInning == liveMatchDetail!!.teamAScore!!.innings[0]!!.inning) {
                tvTeamAOvers.text = "(" + liveMatchDetail!!.teamAScore!!.oversPlayed + ")"
                tvTeamAScore.setTextColor(ContextCompat.getColor(this, R.color.green_background_color))
                runToCall = liveMatchDetail!!.teamAScore!!.innings[0]!!.totalRun.toString()
                oversToCall = liveMatchDetail!!.teamAScore!!.innings[0]!!.oversPlayed.toString()
                // When a revised target above zero is set, it is shown as the target; otherwise
                // the target is the opponent's first-inning total plus one, e.g. 150 runs gives
                // "151".
                if (liveMatchDetail.teamAScore!!.innings[0].revisedTarget!! > 0)
                    target = "" + liveMatchDetail!!.teamBScore!!.innings[0]!!.revisedTarget
                else
                    target = "" + (liveMatchDetail!!.teamBScore!!.innings[0]!!.totalRun!! + 1)

                // A revised overs value of 0 means no revision, so revisedOvesr keeps the
                // scheduled overs set earlier.
                if (!CricUtils.isEmptyString(liveMatchDetail.teamAScore!!.innings[0].revisedOvers.toString()) && liveMatchDetail.teamAScore!!.innings[0].revisedOvers != 0)
                    revisedOvesr = "" + liveMatchDetail.teamAScore!!.innings[0].revisedOvers

                rr = liveMatchDetail!!.teamAScore!!.innings[0].summary!!.rr.toString()
                rrr = liveMatchDetail!!.rrr!!

            } else if (liveMatchDetail!!.teamBScore!!.innings.isNotEmpty() && liveMatchDetail.currentInning == liveMatchDetail!!.teamBScore!!.innings[0]!!.inning) {
                tvTeamBOvers.text = "(" + liveMatchDetail!!.teamBScore!!.oversPlayed + ")"
                tvTeamBScore.setTextColor(ContextCompat.getColor(this, R.color.green_background_color))


                runToCall = liveMatchDetail!!.teamBScore!!.innings[0]!!.totalRun.toString()
                oversToCall = liveMatchDetail!!.teamBScore!!.innings[0].oversPlayed.toString()

                // Mirrors the team A branch with the teams swapped: a revised target above zero
                // wins, otherwise the opponent's total plus one.
                if (liveMatchDetail.teamBScore!!.innings[0].revisedTarget!! > 0)
                    target = "" + liveMatchDetail!!.teamAScore!!.innings[0]!!.revisedTarget
                else
                    target = "" + (liveMatchDetail!!.teamAScore!!.innings[0]!!.totalRun!! + 1)

                // A zero here keeps the scheduled overs, as in the team A branch.
                if (!CricUtils.isEmptyString(liveMatchDetail.teamBScore!!.innings[0].revisedOvers.toString()) && liveMatchDetail.teamBScore!!.innings[0].revisedOvers != 0)
                    revisedOvesr = "" + liveMatchDetail.teamBScore!!.innings[0].revisedOvers

                rr = liveMatchDetail!!.teamBScore!!.innings[0].summary!!.rr.toString()
                rrr = liveMatchDetail!!.rrr!!
            } else {
                // Neither side is batting, so overs are cleared and no target or run-rate values
                // are passed on.
                tvTeamAOvers.text = ""
                tvTeamBOvers.text = ""
            }

        } else {
            tvTeamAScore.text = liveMatchDetail.teamAScore!!.summary
            tvTeamBScore.text = liveMatchDetail.teamBScore!!.summary
            tvTeamBScore.setTextColor(ContextCompat.getColor(this, R.color.white))
            tvTeamAScore.setTextColor(ContextCompat.getColor(this, R.color.white))
            tvTeamAOvers.text = ""
            tvTeamBOvers.text = ""
            // Multi-inning match: the loop looks through every inning for the one matching
            // currentInning and stops at the first match. No target or run rates are computed
            // here, so only the scheduled overs reach updateTargetScore.
            for (i in liveMatchDetail.teamAScore!!.innings.indices) {
                if (liveMatchDetail.currentInning == liveMatchDetail.teamAScore!!.innings[i].inning) {
                    tvTeamAOvers.text = "(" + liveMatchDetail.teamAScore!!.innings[i].oversPlayed + ")"
                    tvTeamAScore.setTextColor(ContextCompat.getColor(this, R.color.green_background_color))
                    break
                }
            }
            for (i in liveMatchDetail.teamBScore!!.innings.indices) {
                if (liveMatchDetail.currentInning == liveMatchDetail.teamBScore!!.innings[i].inning) {
                    tvTeamBOvers.text = "(" + liveMatchDetail.teamBScore!!.innings[i].oversPlayed + ")"
                    tvTeamBScore.setTextColor(ContextCompat.getColor(this, R.color.green_background_color))
                    break
                }
            }

        }

        tvMatchSummury.text = liveMatchDetail.matchSummary

        // This is called on every path, including when all values are empty.
        updateTargetScore(runToCall, oversToCall, target, rr, rrr, revisedOvesr)

    }


}
