/*
 * Binds each maiden-over entry to a row showing its over number as an integer and the batsmen and
 * the bowlers each joined into one string by AppUtils.joinNames.
 */
package com.norvirex.norvirex.insights

import android.content.Context

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.norvirex.norvirex.R
import com.norvirex.norvirex.model.GraphDataMaidenOverInInning

import app.util.AppUtils

class MaidenOverinInningAdaperKt(
    mContext: Context, resLayout: Int,
    mList: List<GraphDataMaidenOverInInning?>?
) : BaseQuickAdapter<GraphDataMaidenOverInInning?, BaseViewHolder>(resLayout, mList) {
    override fun convert(holder: BaseViewHolder, item: GraphDataMaidenOverInInning?) {
        holder.setText(R.id.tvOverNumber, item!!.over.toInt().toString())
        holder.setText(R.id.tvBatsman, AppUtils.joinNames(item.batsmenList))
        holder.setText(R.id.tvBowler, AppUtils.joinNames(item.bowlersList))
    }

}
