/*
 * Binds one official per row with name, city, designation, a role badge and a round profile photo
 * loaded from the association officials image folder.
 */
package com.norvirex.norvirex.tournament

import android.app.Activity
import app.util.AppUtils
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.norvirex.android.view.CircleImageView
import com.norvirex.norvirex.R
import com.norvirex.norvirex.model.RepresentativeListModel

class RepresentativesAdapter(layoutResId: Int, data: List<RepresentativeListModel>, mContext: Activity) : BaseQuickAdapter<RepresentativeListModel, BaseViewHolder>(layoutResId, data) {
    override fun convert(helper: BaseViewHolder, item: RepresentativeListModel) {
        helper.setText(R.id.tvTitleRepresentative, item.name)
        helper.setText(R.id.tvCityRepresentative, item.cityName)
        helper.setText(R.id.tvDesignationRepresentative, item.designation)
        val ivPlayer = helper.getView<CircleImageView>(R.id.ivProfileRepresentative)
        // serviceId must be non-null. The badge is visible only when serviceId is above zero: 5
        // shows it and 0 hides it.
        helper.setGone(R.id.imgPlayerRoll, item.serviceId!! > 0)
        // With no photo the image view is cleared, so a recycled row does not keep the previous
        // official's picture.
        if (!AppUtils.isEmptyString(item.photo)) {
            // The photo is requested with size code "s" and the association_officials/ folder; the
            // team logos use "m".
            AppUtils.loadImageFromUrl(mContext, item.photo, ivPlayer, true, true, -1, false, null, "s", "association_officials/")
        } else {
            ivPlayer.setImageDrawable(null)
        }
    }

}
