/*
 * Lists grounds with their name, match count and an optional distance, and shows selected grounds
 * with a check image and a green background. The list narrows by name through Android's Filter.
 * Each filter pass searches a copy made at construction and then rewrites, in place, the live list
 * the adapter draws.
 */
package com.norvirex.norvirex.search

import android.content.Context
import android.widget.Filter
import android.widget.Filterable
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.norvirex.norvirex.R
import com.norvirex.norvirex.model.Ground

class SearchGroundAdapter(context: Context, layout: Int, data: ArrayList<Ground>, var checkViewVisible: Boolean) :
    BaseQuickAdapter<Ground, BaseViewHolder>(layout, data), Filterable {

    var visibleGrounds: MutableList<Ground>
    var allGrounds: List<Ground>

    override fun getFilter(): Filter {
        return groundFilter
    }

    init {
        this.visibleGrounds = data
        // Taken once, so the full set survives the live list being cleared by filtering.
        allGrounds = ArrayList<Ground>(visibleGrounds)

    }

    override fun convert(holder: BaseViewHolder, item: Ground) {
        // checkViewVisible is one flag for the whole adapter and goes straight to setGone, so
        // every row treats the check icon the same way; only its image follows isSelected.
        holder.setGone(R.id.ivCheckView, checkViewVisible)
        holder.setImageResource(
            R.id.ivCheckView,
            if (item.isSelected) R.drawable.player_selection_active else R.drawable.player_selection
        )
        holder.setBackgroundRes(R.id.layMain, if (item.isSelected) R.color.light_green else R.color.white)
        holder.setText(R.id.tvName, item.groundName)
        holder.setGone(R.id.tvMatches, true)
        holder.setText(R.id.tvMatches, item.matchCount.toString() + " Matches")

        // Both the distance row and its text follow whether distance is non-blank.
        holder.setGone(R.id.lnrDistance, !item.distance.isNullOrBlank())
        holder.setGone(R.id.tvDistance, !item.distance.isNullOrBlank())
        holder.setText(R.id.tvDistance, item.distance + " Km")
    }

    // Keeps the grounds whose name contains the trimmed, lower-cased query
    private val groundFilter = object : Filter() {
        override fun performFiltering(constraint: CharSequence): FilterResults {
            val filteredGrounds = ArrayList<Ground>()

            // As with cities, a query of only spaces trims to an empty pattern and matches every
            // ground.
            if (constraint.isNotEmpty()) {
                for (ground: Ground in allGrounds) {
                    val filterPattern = constraint.toString().toLowerCase().trim { it <= ' ' }
                    if (ground.groundName.toLowerCase().contains(filterPattern)) {
                        filteredGrounds.add(ground)
                    }
                }
            } else {
                filteredGrounds.addAll(allGrounds)
            }

            val results = FilterResults()
            results.values = filteredGrounds
            return results
        }

        override fun publishResults(constraint: CharSequence, results: FilterResults) {
            visibleGrounds.clear()
            // publishResults runs on the main thread, so the live list is changed and the view
            // notified together.
            visibleGrounds.addAll(results.values as Collection<Ground>)
            notifyDataSetChanged()
        }
    }
}
