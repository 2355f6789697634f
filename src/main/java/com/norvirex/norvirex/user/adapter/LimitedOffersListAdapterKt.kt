/*
 * Fills each limited-offer row with its offer image, loaded through CricUtils.loadImage into
 * imgOffer. The rows carry no text, so the image is their only content.
 */
package com.norvirex.norvirex.user.adapter

import android.widget.ImageView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.norvirex.norvirex.R
import com.norvirex.norvirex.model.ProLearnMoreData
import app.util.CricUtils
import java.util.ArrayList

class LimitedOffersListAdapterKt(layoutResId: Int, whatYouGetList: ArrayList<ProLearnMoreData>) :
    BaseQuickAdapter<ProLearnMoreData, BaseViewHolder>(layoutResId, whatYouGetList) {

    override fun convert(helper: BaseViewHolder, item: ProLearnMoreData?) {
        val offerImage = item?.offerImage
        // A null item gives a null offerImage, so null, empty or whitespace-only values skip the
        // load and leave imgOffer as it is.
        if (!offerImage.isNullOrBlank()) {
            CricUtils.loadImage(
                mContext,
                offerImage,
                helper.getView<ImageView>(R.id.imgOffer),
                false,
                false,
                -1,
                false,
                null,
                "",
                ""
            )
        }
    }
}
