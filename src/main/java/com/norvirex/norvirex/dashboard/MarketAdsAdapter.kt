/*
 * Binds a mixed list of marketplace items into cards, picking a promotional "learn more" layout or
 * a market-post layout from each item's view type. The constructor registers both layouts and
 * computes one card width from the screen, which convert applies to every card before filling the
 * fields for its type. A market post shows its title, first city with a count of the rest, a
 * product image and its seller's name, city and photo. Every field that may be missing is reset to
 * a default, so a recycled holder never shows data from an earlier item.
 */
package com.norvirex.norvirex.dashboard

import android.content.Context
import android.util.DisplayMetrics
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import app.util.CricUtils
import com.chad.library.adapter.base.BaseMultiItemQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.norvirex.norvirex.R
import com.norvirex.norvirex.marketplace.model.MarketPlaceAds
import com.norvirex.norvirex.marketplace.model.RecentMarketPlaceAdsData
import com.norvirex.norvirex.marketplace.model.SellerOrJobUserInfo

class MarketAdsAdapter(var context: Context, data: MutableList<RecentMarketPlaceAdsData>) : BaseMultiItemQuickAdapter<RecentMarketPlaceAdsData, BaseViewHolder>(data) {

    /**
     * Pixel width shared by every card, computed once in init from the screen width at
     * construction time.
     */
    var cardWidth: Int = 0

    init {
        // Both layouts need a LinearLayout with id lnrRecentMarketCard, because convert reads it
        // as that type before it checks the item type.
        addItemType(RecentMarketPlaceAdsData.TYPE_LEARN_MORE, R.layout.raw_market_post_learn_more)
        addItemType(RecentMarketPlaceAdsData.TYPE_MARKET_POST, R.layout.raw_news_feed_recent_market)

        val displayMetrics: DisplayMetrics = context.resources.displayMetrics
        val width = displayMetrics.widthPixels
        // The card width is set to 65 percent of the screen width.
        cardWidth = (width * 65) / 100

    }

    override fun convert(helper: BaseViewHolder, recentMarketPlaceAdsData: RecentMarketPlaceAdsData) {
        val card = helper.getView<LinearLayout>(R.id.lnrRecentMarketCard)
        val lp = card.layoutParams
        // The width is set again on every bind, so both card types end up the same width whatever
        // their layout declares.
        lp.width = cardWidth

        when(helper.itemViewType){
            RecentMarketPlaceAdsData.TYPE_LEARN_MORE -> {
                val img = helper.getView<ImageView>(R.id.ivBg)
                // Without media the image view is cleared so a recycled holder shows no earlier image.
                if(!CricUtils.isNullOrEmpty(recentMarketPlaceAdsData.media))  CricUtils.loadImage(mContext, recentMarketPlaceAdsData.media, img, true,true, -1, false, null, "", "")
                else img.setImageDrawable(null)

                helper.setText(R.id.tvTitle,recentMarketPlaceAdsData.title)
                helper.setText(R.id.tvDescription,recentMarketPlaceAdsData.description)
                helper.setText(R.id.btnAction,recentMarketPlaceAdsData.buttonText)
            }

            RecentMarketPlaceAdsData.TYPE_MARKET_POST -> {
                val data: MarketPlaceAds? = recentMarketPlaceAdsData.marketPlaceAds

                helper.setText(R.id.tvTitle,data?.title)
                // formatCities turns ["A", "B"] into "A +1 more"; a null item or a null city list
                // gives an empty string.
                helper.setText(R.id.tvCity,formatCities(data?.cities))

                val ivMarketImage = helper.getView<ImageView>(R.id.ivMarketImage)

                // A null item and a null media both lead to the default image; in the else branch
                // data is known to be non-null, since data?.media was not null.
                if(data?.media==null){
                    ivMarketImage.setImageResource(R.drawable.default_player)
                }
                else{
                    // The product image is loaded with the "sq" argument and the "marketplace/"
                    // folder prefix, unlike the seller photo below.
                    CricUtils.loadImage(context, data.media, ivMarketImage, false,false, -1, false, null, "sq","marketplace/")
                }

                // When seller info is absent the name, location and icon are reset so a recycled
                // holder shows no earlier values.
                if (data?.sellerOrJobUserInfo!=null){
                    // The null check just above guarantees the value is present when it is read
                    // here.
                    val sellerOrJobUserInfo: SellerOrJobUserInfo = data.sellerOrJobUserInfo!!
                    helper.setText(R.id.tvPostByName,sellerOrJobUserInfo.name)
                    helper.setText(R.id.tvLocation,sellerOrJobUserInfo.cityName)

                    val imgPostByIcon = helper.getView<ImageView>(R.id.imgPostByIcon)
                    if(!CricUtils.isNullOrEmpty(sellerOrJobUserInfo.profilePhoto)) {
                        CricUtils.loadImage(
                            mContext,
                            sellerOrJobUserInfo.profilePhoto,
                            imgPostByIcon,
                            false,
                            false,
                            -1,
                            false,
                            null,
                            "s",
                            if (sellerOrJobUserInfo.isBrandSeller == 1) "market_brand_logo/" else if (sellerOrJobUserInfo.isUserProfilePhoto == 1) "user_profile/" else "marketplace_seller/"
                        )
                    }
                    else{
                        imgPostByIcon.setImageResource(R.drawable.ic_placeholder_player)
                    }

                    val txtLocation = helper.getView<TextView>(R.id.tvLocation);
                    // The location icon goes on the start edge, which follows the layout
                    // direction. It is set only when seller info exists.
                    txtLocation.setCompoundDrawablesRelativeWithIntrinsicBounds(CricUtils.getDrawable(R.drawable.ic_location_10, mContext),null,null,null);
                }
                else{
                    helper.setText(R.id.tvPostByName,"")
                    helper.setText(R.id.tvLocation,"")
                    helper.getView<ImageView>(R.id.imgPostByIcon).setImageResource(R.drawable.ic_placeholder_player)
                }

            }
        }
    }

    /**
     * Returns the first city followed by a count of the rest: ["A", "B", "C"] gives "A +2 more",
     * ["A"] gives "A", and null or an empty list gives an empty string.
     */
    fun formatCities(cities: List<String>?): String {
        if(cities==null||cities.size<=0)
            return StringBuilder().toString()
        val more = if(cities.size>1){" +"+(cities.size-1)+" more"}else{StringBuilder().toString()}
        return ""+cities[0]+more
    }
}
