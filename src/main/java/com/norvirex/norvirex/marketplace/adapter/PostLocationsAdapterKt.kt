package com.norvirex.norvirex.marketplace.adapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.norvirex.norvirex.R
import com.norvirex.norvirex.model.City

/**
 * The cities picked for a market or job post: each row shows the city's name and a delete icon
 * (imgDeleteLocation) that the screen handles as a child click.
 */
class PostLocationsAdapterKt(layoutResId: Int, data: MutableList<City>) :
    BaseQuickAdapter<City, BaseViewHolder>(layoutResId, data) {

    override fun convert(holder: BaseViewHolder, item: City) {
        holder.setText(R.id.tvLocationName, item.cityName)
        holder.addOnClickListener(R.id.imgDeleteLocation)
    }
}
