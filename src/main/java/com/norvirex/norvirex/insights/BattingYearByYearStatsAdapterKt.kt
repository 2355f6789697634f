/*
 * Builds one row of a year-by-year stats table for either batting or bowling, chosen by the type
 * fixed for the adapter. Columns one and two (year and innings) are shared; batting fills columns
 * three to ten and bowling fills columns three to fifteen, some of them as slash-joined pairs.
 * After the text is filled, convert styles the row by its position in the adapter's data, and
 * applyFont sets the typeface on the columns that the type uses.
 */
package com.norvirex.norvirex.insights

import androidx.core.content.ContextCompat
import app.util.CricUtils
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.norvirex.android.view.TextView
import com.norvirex.norvirex.R
import com.norvirex.norvirex.model.YearByYearStatsData

class BattingYearByYearStatsAdapterKt(
    layoutResId: Int,
    data: List<YearByYearStatsData>?,
    val type: Int
) : BaseQuickAdapter<YearByYearStatsData, BaseViewHolder>(layoutResId, data) {
    /**
     * Type values passed to the constructor; any other value fills only the first two columns and
     * gets fonts on columns one to ten.
     */
    companion object{
        val TYPE_BATTING = 0
        val TYPE_BOWLING = 1
        fun getBowlingType() = TYPE_BOWLING
    }

    override fun convert(holder: BaseViewHolder, yearByYearStatsData: YearByYearStatsData) {
        holder.setText(R.id.tvColumnOne,yearByYearStatsData.year)
        holder.setText(R.id.tvColumnTwo,yearByYearStatsData.innings)
        if(type == TYPE_BATTING){
            holder.setText(R.id.tvColumnThree,yearByYearStatsData.notOut)
            holder.setText(R.id.tvColumnFour,yearByYearStatsData.runs)
            holder.setText(R.id.tvColumnFive,yearByYearStatsData.highestRuns)
            holder.setText(R.id.tvColumnSix,yearByYearStatsData.average)
            holder.setText(R.id.tvColumnSeven,yearByYearStatsData.sr)
            holder.setText(R.id.tvColumnEight,yearByYearStatsData.thirties)
            // Two values share one cell as "a/b", so fifties "3" and hundreds "1" show as 3/1.
            holder.setText(R.id.tvColumnNine, yearByYearStatsData.fifties + "/" + yearByYearStatsData.hundreds)
            holder.setText(R.id.tvColumnTen, yearByYearStatsData.fours + "/" + yearByYearStatsData.sixes)

        }else if(type == TYPE_BOWLING){
            holder.setText(R.id.tvColumnThree,yearByYearStatsData.overs)
            holder.setText(R.id.tvColumnFour,yearByYearStatsData.maidens)
            holder.setText(R.id.tvColumnFive,yearByYearStatsData.wickets)
            holder.setText(R.id.tvColumnSix,yearByYearStatsData.runs)
            holder.setText(R.id.tvColumnSeven, yearByYearStatsData.fours + "/" + yearByYearStatsData.sixes)

            holder.setText(R.id.tvColumnEight,yearByYearStatsData.bestBowling)
            holder.setText(R.id.tvColumnNine,yearByYearStatsData.economy)
            holder.setText(R.id.tvColumnTen, yearByYearStatsData.threeWickets + "/" + yearByYearStatsData.fiveWickets)

            holder.setText(R.id.tvColumnEleven,yearByYearStatsData.sr)
            holder.setText(R.id.tvColumnTwelve,yearByYearStatsData.average)
            holder.setText(R.id.tvColumnThirteen,yearByYearStatsData.wides)
            holder.setText(R.id.tvColumnFourteen,yearByYearStatsData.noBalls)
            holder.setText(R.id.tvColumnFifteen,yearByYearStatsData.dotBalls)

        }

        // Styling goes by position. With 5 items, position 4 (the last) gets the dark_bold_text
        // background and the semibold font, position 3 gets the win_team background, and positions
        // 0 to 2 get dark_bold_text with the regular font. Every branch sets both background and
        // font because holders are recycled, and a row reused at another position would otherwise
        // keep its earlier styling.
        if(holder.adapterPosition == data.size-1){
            holder.setBackgroundColor(R.id.lnrRawItem, ContextCompat.getColor(mContext, R.color.dark_bold_text))
            val font = mContext.getString(R.string.font_sourcesans_pro_semibold)
            applyFont(holder,font,type)
        }else if(holder.adapterPosition == data.size-2){
            holder.setBackgroundColor(R.id.lnrRawItem, ContextCompat.getColor(mContext, R.color.win_team))
            val font = mContext.getString(R.string.font_sourcesans_pro_regular)
            applyFont(holder,font,type)
        }else{
            holder.setBackgroundColor(R.id.lnrRawItem, ContextCompat.getColor(mContext, R.color.dark_bold_text))
            val font = mContext.getString(R.string.font_sourcesans_pro_regular)
            applyFont(holder,font,type)
        }
    }

    /**
     * Sets the given font on columns one to ten, and on eleven to fifteen only for bowling,
     * matching the columns convert fills; the type comes in as an argument rather than from the
     * field.
     */
    fun applyFont(holder: BaseViewHolder,font: String,type: Int){
        CricUtils.setFont(mContext,holder.getView<TextView>(R.id.tvColumnOne),font)
        CricUtils.setFont(mContext,holder.getView<TextView>(R.id.tvColumnTwo),font)
        CricUtils.setFont(mContext,holder.getView<TextView>(R.id.tvColumnThree),font)
        CricUtils.setFont(mContext,holder.getView<TextView>(R.id.tvColumnFour),font)
        CricUtils.setFont(mContext,holder.getView<TextView>(R.id.tvColumnFive),font)
        CricUtils.setFont(mContext,holder.getView<TextView>(R.id.tvColumnSix),font)
        CricUtils.setFont(mContext,holder.getView<TextView>(R.id.tvColumnSeven),font)
        CricUtils.setFont(mContext,holder.getView<TextView>(R.id.tvColumnEight),font)
        CricUtils.setFont(mContext,holder.getView<TextView>(R.id.tvColumnNine),font)
        CricUtils.setFont(mContext,holder.getView<TextView>(R.id.tvColumnTen),font)
        if(type == TYPE_BOWLING){
            CricUtils.setFont(mContext,holder.getView<TextView>(R.id.tvColumnEleven),font)
            CricUtils.setFont(mContext,holder.getView<TextView>(R.id.tvColumnTwelve),font)
            CricUtils.setFont(mContext,holder.getView<TextView>(R.id.tvColumnThirteen),font)
            CricUtils.setFont(mContext,holder.getView<TextView>(R.id.tvColumnFourteen),font)
            CricUtils.setFont(mContext,holder.getView<TextView>(R.id.tvColumnFifteen),font)
        }
    }
}
