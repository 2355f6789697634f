package com.norvirex.norvirex.insights

import android.text.Html
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.norvirex.norvirex.R
import com.norvirex.norvirex.model.ScoreOnGroundData

/** Scores of note on a ground or in a tournament: what each one is, the score, and where it came from (HTML). */
class ScoreOnGroundAdapter(data: List<ScoreOnGroundData>?) :
    BaseQuickAdapter<ScoreOnGroundData, BaseViewHolder>(R.layout.raw_score_on_ground, data) {
    override fun convert(holder: BaseViewHolder, item: ScoreOnGroundData) {
        holder.setText(R.id.tvScoreTitle, item.title)
        holder.setText(R.id.tvScore, item.score)
        holder.setText(R.id.tvScoreDescription, Html.fromHtml(item.description ?: ""))
    }
}
