package com.norvirex.norvirex.insights

import com.chad.library.adapter.base.BaseMultiItemQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.norvirex.norvirex.R
import com.norvirex.norvirex.model.GraphConfig
import com.norvirex.norvirex.model.HighlightsPlayerData

/**
 * The highlights card of a tournament or ground, flattened into rows: a section's title over its first
 * row and its note under its last; each row shows the player (or team) and the figure. Batting rows
 * link to the player's wagon wheel, bowling rows to the types of wickets.
 */
class HighlightsMultiPartAdapter(data: List<HighlightsPlayerData>, val graphConfig: GraphConfig) :
    BaseMultiItemQuickAdapter<HighlightsPlayerData, BaseViewHolder>(data) {

    init {
        val row = HighlightsPlayerData.newInstance()
        for (type in intArrayOf(row.TYPE_BATTING, row.TYPE_BOWLING, row.TYPE_DUO, row.TYPE_FASTEST_FIFTY,
                row.TYPE_FASTEST_CENTURY, row.TYPE_MOST_RUNS_GIVEN, row.TYPE_MOST_RUNS_SCORED,
                row.TYPE_TEAM_FASTEST_FIFTY, row.TYPE_TEAM_FASTEST_CENTURY, row.TYPE_TEAM_MOST_RUNS_SCORED)) {
            addItemType(type, R.layout.raw_highlights_player)
        }
    }

    override fun convert(holder: BaseViewHolder, item: HighlightsPlayerData) {
        val teamRow = item.itemType == item.TYPE_TEAM_MOST_RUNS_SCORED || item.itemType == item.TYPE_TEAM_FASTEST_FIFTY
                || item.itemType == item.TYPE_TEAM_FASTEST_CENTURY
        val bowling = item.itemType == item.TYPE_BOWLING || item.itemType == item.TYPE_MOST_RUNS_GIVEN
        holder.setText(R.id.tvTitle, item.title)
            .setGone(R.id.tvTitle, !item.title.isNullOrEmpty())
            .setText(R.id.tvPlayerName, if (teamRow) item.teamName else item.name)
            .setText(R.id.tvTeamName, if (teamRow) "" else item.teamName)
            .setText(R.id.tvValue, item.value)
            .setText(R.id.tvExtraNote, item.extraNote)
            .setGone(R.id.tvExtraNote, !item.extraNote.isNullOrEmpty())
            .setGone(R.id.ivTopPlayerWagonWheel, !bowling)
            .setGone(R.id.tvTopPlayerWagonWheel, !bowling)
            .setGone(R.id.ivTopPlayerTypesOfWickets, bowling)
            .setGone(R.id.tvTopPlayerTypesOfWickets, bowling)
        holder.addOnClickListener(R.id.ivTopPlayerWagonWheel, R.id.tvTopPlayerWagonWheel,
            R.id.ivTopPlayerTypesOfWickets, R.id.tvTopPlayerTypesOfWickets)
    }
}
