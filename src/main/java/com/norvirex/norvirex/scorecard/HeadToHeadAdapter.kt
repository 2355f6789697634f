/*
 * Binds PlayerHeadToHead rows with a name, a style line, formatted runs, balls and dots stats, and
 * a nested horizontal list of run types. The horizontal layout manager is attached once, when a
 * holder is created. On every bind, convert builds a fresh RunTypeAdapter from item.data and swaps
 * it in.
 */
package com.norvirex.norvirex.scorecard

import android.content.Context
import android.view.ViewGroup
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.norvirex.bermudaCricket.R
import com.norvirex.norvirex.model.PlayerHeadToHead

class HeadToHeadAdapter(
    private val context: Context,
    layoutResId: Int,
    list: MutableList<PlayerHeadToHead>?,
    private val showBowlingStyle:Boolean
) :
    BaseQuickAdapter<PlayerHeadToHead, BaseViewHolder>(layoutResId, list) {

    override fun convert(holder: BaseViewHolder, item: PlayerHeadToHead) {

        holder.setText(R.id.tvName, item.name)

        // showBowlingStyle, fixed per adapter, picks which attribute fills the style line: bowling
        // style when true, batting hand when false.
        holder.setText(
            R.id.tvStyleName, if (showBowlingStyle) {
                item.bowlingStyle
            } else {
                item.battingHand
            }
        )
        // The three numbers are passed as strings, in the order runs, balls, dots, as the format
        // arguments of stats_string_data.
        holder.setText(
            R.id.tvStats,
            context.getString(
                R.string.stats_string_data,
                item.runs.toString(),item.balls.toString(),item.dots.toString()
            )
        )


        val myRunTypeAdapter = RunTypeAdapter(
            context,
            R.layout.raw_wagon_legends,
            item.data,false
        )
        val recycleRunType: RecyclerView = holder.getView(R.id.recycleRunType)
        recycleRunType.adapter = myRunTypeAdapter

    }

    /**
     * Setting the layout manager here and not in convert gives one per holder; recycled holders
     * keep it and only receive a new adapter.
     */
    override fun onCreateDefViewHolder(parent: ViewGroup, viewType: Int): BaseViewHolder {
        val vh = super.onCreateDefViewHolder(parent, viewType)
        val recycleRunType: RecyclerView = vh.getView(R.id.recycleRunType)
        val layoutManager1 = LinearLayoutManager(
            context,
            LinearLayoutManager.HORIZONTAL,
            false
        )
        recycleRunType.layoutManager = layoutManager1
        return vh
    }
}
