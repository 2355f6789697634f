/*
 * Binds marketplace brands into rows showing the brand name in white and a circular logo. The logo
 * is loaded from its URL when present, and a default drawable is used otherwise.
 */
package com.norvirex.norvirex.marketplace.adapter

import androidx.core.content.ContextCompat

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.norvirex.android.view.CircleImageView
import com.norvirex.bermudaCricket.R
import com.norvirex.norvirex.marketplace.model.MarketBrandDataModel

import app.util.CricUtils

class MarketBrandAdapterKt(
    i: Int,
    data: MutableList<MarketBrandDataModel>
) : BaseQuickAdapter<MarketBrandDataModel, BaseViewHolder>(i, data) {

    /**
     * Refers to the same list object passed to the constructor.
     */
    var brands = data

    override fun convert(helper: BaseViewHolder, marketBrandDataModel: MarketBrandDataModel) {
        helper.setText(R.id.tvName, marketBrandDataModel.marketplaceBrandName)
        helper.setTextColor(R.id.tvName, ContextCompat.getColor(mContext, R.color.white))
        helper.getView<CircleImageView>(R.id.ivPlayer).run {
            // Setting the default drawable when the logo is empty keeps a recycled row from
            // showing the previous brand's logo.
            if (!CricUtils.isEmptyString(marketBrandDataModel.marketplaceBrandLogo)) {
                CricUtils.loadImageFromUrl(
                    mContext, marketBrandDataModel.marketplaceBrandLogo,
                    helper.getView(R.id.ivPlayer), true, true, -1, false, null, "m", "market_brand_logo/"
                )
            } else {
                helper.setImageResource(R.id.ivPlayer, R.drawable.default_player)
            }
        }
    }
}
