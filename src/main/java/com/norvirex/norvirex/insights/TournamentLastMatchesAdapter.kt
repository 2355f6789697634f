/*
 * Builds rows for a tournament's recent matches. Each row shows the reformatted match date, an "A
 * vs B" label with the winner coloured green when the match has a result, and the result text. It
 * also shows the overs (or an underlined, clickable "T" when overs is "-1") and the team that won
 * the toss.
 */
package com.norvirex.norvirex.insights

import android.graphics.Color
import android.graphics.Paint
import android.text.Spannable
import android.text.SpannableString
import android.text.style.ForegroundColorSpan

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.norvirex.android.view.TextView
import com.norvirex.bermudaCricket.R
import com.norvirex.norvirex.model.LastMatch

import app.util.AppUtils

class TournamentLastMatchesAdapter(resourceId: Int, matchLetter: List<LastMatch>) :
    BaseQuickAdapter<LastMatch, BaseViewHolder>(resourceId, matchLetter) {



    private val lastMatches: List<LastMatch> = matchLetter

    /**
     * Counts the list given to the constructor, which is held in a separate field from the one
     * passed to the base class.
     */
    override fun getItemCount(): Int {
        return lastMatches.size
    }

    override fun convert(helper: BaseViewHolder, item: LastMatch) {
        // Parses the timestamp with the pattern "yyyy-MM-dd'T'HH:mm:ss" and shows it as
        // day/month/two-digit year.
        helper.setText(
            R.id.tvDate,
            AppUtils.formatDate(item.matchDateTime, "yyyy-MM-dd'T'HH:mm:ss", "dd/MM/yy")
        )
        val textView = helper.getView(R.id.tvMatch) as TextView

        val match = item.teamAName + " vs " + item.teamBName

        // Compared without case, so "resulted" and "RESULTED" also take this branch.
        if (item.matchResult.equals("Resulted", true)) {
            helper.setText(R.id.tvResult, "Won by " + item.winBy)

            // Highlight the winning team's name
            val teamShortNameSpannable = SpannableString(match)
            // The span covers the first occurrence of the winner's name in the label, so that name
            // must appear in it. Example: "Lions vs Tigers" with winner "Tigers" gives start 9 and
            // end 15.
            teamShortNameSpannable.setSpan(
                ForegroundColorSpan(Color.parseColor("#14b393")),
                match.indexOf(item.winningTeamName),
                match.indexOf(item.winningTeamName) + (item.winningTeamName.length),
                Spannable.SPAN_EXCLUSIVE_INCLUSIVE
            )


             textView.setText(teamShortNameSpannable)
        }
        else {
            helper.setText(R.id.tvResult, item.matchResult)

             textView.text = match
        }


        val tvOvers = helper.getView(R.id.tvOvers) as TextView
        // The "T" text gets a child click listener and an underline; other rows clear the underline
        // flag so a recycled view does not keep the underline.
        if(item.overs.equals("-1", true)) {
            helper.setText(R.id.tvOvers,   "T")
            helper.addOnClickListener(R.id.tvOvers)

            tvOvers.paintFlags =  tvOvers.paintFlags or Paint.UNDERLINE_TEXT_FLAG
        } else {
            tvOvers.paintFlags = tvOvers.paintFlags and Paint.UNDERLINE_TEXT_FLAG.inv()
            helper.setText(R.id.tvOvers,  item.overs.toString())

        }

        helper.setText(R.id.tvTossWonBy, item.tossWonTeamName)
    }
}
