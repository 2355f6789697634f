/*
 * Binds A/B-tested pro feature cards sized to a share of the screen width. Each card gets its
 * title, description and action button text, with each text hidden when it is empty, and loads a
 * media image when one is given. The background colour alternates by position, and taps on
 * btnAction reach the adapter's child-click listener.
 */
package com.norvirex.norvirex.user.adapter

import android.content.Context
import android.widget.ImageView
import android.widget.LinearLayout
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.norvirex.bermudaCricket.R
import com.norvirex.norvirex.model.ProChildABTesting
import app.util.CricUtils

class ProFeaturesAbTestingAdapter(
    context: Context,
    layoutResId: Int,
    data: List<ProChildABTesting>,
) : BaseQuickAdapter<ProChildABTesting, BaseViewHolder>(layoutResId, data) {

    /**
     * Computed once from the constructor context as 80% of the screen width, so a 1080 px screen
     * gives 864 px. Because it is a var, a new value applies to rows bound afterwards.
     */
    var itemWidth: Int = (context.resources.displayMetrics.widthPixels * 80) / 100

    override fun convert(helper: BaseViewHolder, item: ProChildABTesting) {
        val linearLayout = helper.getView<LinearLayout>(R.id.layMain)
        val layoutParams = linearLayout.layoutParams
        layoutParams.width = itemWidth

        helper.setText(R.id.tvTitle, item.title)
        helper.setText(R.id.tvDescription, item.description)
        helper.setText(R.id.btnAction, item.buttonText)

        helper.setGone(R.id.btnAction, CricUtils.isNotEmptyString(item.buttonText))
        helper.setGone(R.id.tvTitle, CricUtils.isNotEmptyString(item.title))
        helper.setGone(R.id.tvDescription, CricUtils.isNotEmptyString(item.description))

        helper.addOnClickListener(R.id.btnAction)
        // The parity of adapterPosition picks the colour: rows 0, 2 and 4 get yellow_text, and
        // rows 1, 3 and 5 get yellow_light.
        helper.setBackgroundRes(
            R.id.layMain,
            if (helper.adapterPosition % 2 == 0) R.color.yellow_text else R.color.yellow_light
        )
        if (item.media.isNullOrEmpty().not()) {
            CricUtils.loadImage(
                mContext,
                item.media,
                helper.getView<ImageView>(R.id.imgMain),
                true,
                true,
                -1,
                false,
                null,
                "",
                ""
            )
        }
    }
}
