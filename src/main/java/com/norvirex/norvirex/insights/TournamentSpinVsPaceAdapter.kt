package com.norvirex.norvirex.insights

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.norvirex.norvirex.R
import com.norvirex.norvirex.model.SpinVsPaceData

/**
 * Fills one row of the spin-versus-pace table with the innings, overs, wickets, average, strike
 * rate and economy for a bowling type.
 */
class TournamentSpinVsPaceAdapter(resourceId: Int, spinVsPaceData: MutableList<SpinVsPaceData>) :
    BaseQuickAdapter<SpinVsPaceData, BaseViewHolder>(resourceId, spinVsPaceData) {
    private val spinVsPaceData: MutableList<SpinVsPaceData> = spinVsPaceData

    override fun getItemCount(): Int {
        return spinVsPaceData.size
    }

    override fun convert(helper: BaseViewHolder, item: SpinVsPaceData) {
        helper.setText(R.id.tvType, item.type)
        // Each statistic is unwrapped with !!, so every field except type must be non-null for the
        // row to bind.
        helper.setText(R.id.tvMatches, item.innings!!)
        helper.setText(R.id.tvOvers, item.overs!!)
        helper.setText(R.id.tvWickets,  item.wickets!!)
        helper.setText(R.id.tvAvg,  item.avg!!)
        helper.setText(R.id.tvSr,  item.SR!!)
        helper.setText(R.id.tvEconomy,   item.economy!!)
    }

}
