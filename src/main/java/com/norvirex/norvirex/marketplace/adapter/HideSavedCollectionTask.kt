/*
 * Hides the saved-collection layout and clears the feed's isViewSavedCollection flag, so later
 * binds stop showing that banner.
 */
package com.norvirex.norvirex.marketplace.adapter

import android.widget.RelativeLayout
import app.util.AppUtils
import com.norvirex.norvirex.marketplace.model.MarketPlaceFeed

class HideSavedCollectionTask(
    val layout: RelativeLayout,
    val feed: MarketPlaceFeed
) : Runnable {
    override fun run() {
        AppUtils.hideView(layout)
        feed.isViewSavedCollection = false
    }
}
