/*
 * Shows cities as rows with a name and a fixed location icon, and narrows them by a text query
 * through Android's Filter. Each filter pass searches a copy made at construction and then
 * rewrites, in place, the live list the adapter draws, so an empty query brings every city back.
 */
package com.norvirex.norvirex.search

import android.content.Context
import android.widget.Filter
import android.widget.Filterable
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.norvirex.bermudaCricket.R
import com.norvirex.norvirex.model.City

class SearchCityAdapter(context: Context, layout: Int, data: ArrayList<City>) : BaseQuickAdapter<City, BaseViewHolder>(layout, data), Filterable {

    var visibleCities: MutableList<City>
    var allCities: List<City>

    override fun getFilter(): Filter {
        return cityFilter
    }

    init {
        // This is the very list handed to the base adapter, so clearing and refilling it in
        // publishResults changes what is drawn.
        this.visibleCities = data
        // A copy taken once here, so cities cleared from the live list by filtering are still
        // searched later.
        allCities = ArrayList<City>(visibleCities)

    }

    override fun convert(holder: BaseViewHolder, item: City) {
        holder.setText(R.id.tvName, item.cityName)
        holder.setImageResource(R.id.ivIcon, R.drawable.ic_location_icon)
    }

    // Keeps the cities whose name contains the trimmed, lower-cased query
    private val cityFilter = object : Filter() {
        override fun performFiltering(constraint: CharSequence): FilterResults {
            val filteredCities = ArrayList<City>()

            // The empty check runs on the raw query, so a query of only spaces passes it and trims
            // to an empty pattern; every name contains the empty string, so all cities are kept.
            if (constraint.isNotEmpty()) {

                for (city: City in allCities) {
                    val filterPattern = constraint.toString().toLowerCase().trim { it <= ' ' }
                    if (city.cityName.toLowerCase().contains(filterPattern)) {
                        filteredCities.add(city)
                    }
                }
            } else {
                filteredCities.addAll(allCities!!)
            }

            val results = FilterResults()
            results.values = filteredCities
            return results
        }

        override fun publishResults(constraint: CharSequence, results: FilterResults) {

            visibleCities.clear()
            visibleCities.addAll(results.values as Collection<City>)
            notifyDataSetChanged()
        }
    }
}
