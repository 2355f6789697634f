/*
 * Binds Card rows with corner text, title, description and a pager over the card's media, linked
 * to a circle indicator.
 */
package com.norvirex.norvirex.scorecard

import android.content.Context
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.norvirex.android.util.CircleIndicator
import com.norvirex.android.view.WrapContentViewPager
import com.norvirex.bermudaCricket.R
import com.norvirex.norvirex.model.Card
import app.scorecard.InsightVideoPagerAdapter

class LiveStreamFeatureAdapter(val context: Context,layout: Int,val mDataArray: List<Card>) : BaseQuickAdapter<Card, BaseViewHolder>(layout, mDataArray) {

    override fun convert(helper: BaseViewHolder, item: Card) {
        helper.setGone(R.id.tvNumber,true)
        helper.setText(R.id.tvNumber,item.cornerText)
        helper.setText(R.id.tvTitleExample,item.title)
        helper.setText(R.id.tvDescExample,item.description)

        val vpHelp = helper.getView<WrapContentViewPager>(R.id.pagerHelpVideos)
        val adapter= InsightVideoPagerAdapter(item.mediaList, context,false)
        vpHelp.adapter=adapter
        // mediaList is asserted non-null, so a null list throws here; the page limit equals the
        // media count, so with three items all three pages stay loaded.
        vpHelp.offscreenPageLimit = item.mediaList!!.size
        vpHelp.clipToPadding=false
        val indicatorExamples = helper.getView<CircleIndicator>(R.id.indicatorHelpVideos)
        indicatorExamples.setViewPager(vpHelp)
        // The indicator is shown only with two or more media items; with a single item it is
        // hidden.
        helper.setGone(R.id.indicatorHelpVideos, item.mediaList!!.size > 1)


    }
}
