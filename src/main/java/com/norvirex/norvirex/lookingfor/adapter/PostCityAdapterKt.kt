package com.norvirex.norvirex.lookingfor.adapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.norvirex.norvirex.R
import com.norvirex.norvirex.model.City

/** The cities picked for a "looking for" post, each with a cross to take it off. */
class PostCityAdapterKt(layoutResId: Int, data: List<City>) : BaseQuickAdapter<City, BaseViewHolder>(layoutResId, data) {
    override fun convert(holder: BaseViewHolder, item: City) {
        holder.setText(R.id.tvTitle, item.cityName)
        holder.addOnClickListener(R.id.ivRemove)
    }
}
