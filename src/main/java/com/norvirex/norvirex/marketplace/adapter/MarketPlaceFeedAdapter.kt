/*
 * Binds a mixed marketplace feed in one RecyclerView, choosing a layout per item type: header,
 * post, start-selling card, featured brands strip and custom brand ad. convert branches on the
 * holder's view type and fills views from the MarketPlaceFeed item, while bindSocialInfo and
 * formatCities fill the shared post parts. Clicks on sub-views are registered with the base
 * adapter's child-click mechanism, and FeedActionListener receives feed-viewed and brand-click
 * events. onCreateDefViewHolder runs once per holder and sets up the brand strip, so convert only
 * has to swap that strip's data. The showViewDetails flag and a cached DisplayMetrics are shared
 * by every bind.
 */
package com.norvirex.norvirex.marketplace.adapter

import android.app.Activity
import android.content.res.Resources
import android.os.Handler
import android.text.Html
import android.util.DisplayMetrics
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.RelativeLayout
import androidx.appcompat.widget.AppCompatImageView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.util.AppUtils
import com.orhanobut.logger.Logger
import app.view.zoom.ImageZoomHelper
import com.chad.library.adapter.base.BaseMultiItemQuickAdapter
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.chad.library.adapter.base.listener.OnItemClickListener
import com.norvirex.android.view.SquaredImageView
import com.norvirex.android.view.TextView
import com.norvirex.norvirex.NorviRex
import com.norvirex.norvirex.R
import com.norvirex.norvirex.marketplace.MarketPlacePostDetailActivity
import com.norvirex.norvirex.marketplace.model.MarketBrandAdModel
import com.norvirex.norvirex.marketplace.model.MarketBrandDataModel
import com.norvirex.norvirex.marketplace.model.MarketPlaceFeed
import com.norvirex.norvirex.model.City

/**
 * dataList is passed to the multi-item base adapter, which picks each row's layout from the item's
 * type through the mappings registered in init.
 */
class MarketPlaceFeedAdapter(
    var listener: FeedActionListener?,
    private val dataList: MutableList<MarketPlaceFeed>
) : BaseMultiItemQuickAdapter<MarketPlaceFeed, BaseViewHolder>(dataList) {
    /**
     * Each feed type constant is mapped to its row layout here, before any holder is created.
     */
    init {
        addItemType(MarketPlaceFeed.TYPE_HEADER, R.layout.raw_market_header)
        addItemType(MarketPlaceFeed.TYPE_POST, R.layout.raw_market_post_feed)
        addItemType(MarketPlaceFeed.TYPE_START_SELLING, R.layout.raw_market_start_selling)
        addItemType(MarketPlaceFeed.TYPE_FEATURES_BRAND, R.layout.raw_market_feaured_brand)
        addItemType(MarketPlaceFeed.TYPE_CUSTOM_ADS, R.layout.raw_brand_ad_item)
        if (!NorviRex.getApp().isUserLoggedOut) {
            NorviRex.getApp().currentUser!!.userId
        }
    }

    /**
     * The property's generated setter would have the same JVM signature as the explicit
     * setShowViewDetails below, so it is given a different JVM name.
     */
    @set:JvmName("showViewDetailsValue")
    var showViewDetails: Boolean = false

    fun setShowViewDetails(show: Boolean) {
        showViewDetails = show
    }

    /**
     * Called for every bind, including rebinds after scrolling, so each branch sets every view it
     * touches rather than relying on the recycled holder's earlier state.
     */
    override fun convert(holder: BaseViewHolder, item: MarketPlaceFeed) {
        // listener is dereferenced with !!, so it must be set before the list binds; the viewed
        // event fires on every bind, not once per item.
        listener!!.onFeedViewed(item.id, "NEWS_FEED_VIEW", item)

        if (holder.itemViewType == MarketPlaceFeed.TYPE_POST) {
            bindSocialInfo(holder, item)
            holder.setGone(R.id.tvNewsType, false)
            holder.addOnClickListener(R.id.imgBookMark)
            val model = item.marketPlaceData
            // setGone(id, true) makes the view visible, so the bookmark appears only when
            // isAvailable is exactly 1; a null model or isAvailable hides it.
            holder.setGone(R.id.imgBookMark, model?.isAvailable != null && model.isAvailable == 1)

            if (item.isBookmark == 0) {
                holder.setImageResource(R.id.imgBookMark, R.drawable.ic_bookmark_empty)
            } else {
                holder.setImageResource(R.id.imgBookMark, R.drawable.ic_bookmark_fill)
            }
            // The banner is shown and then removed 3000 ms later by HideSavedCollectionTask, which
            // also clears the flag so a rebind does not show it again.
            if (item.isViewSavedCollection) {
                val rtlSavedCollection = holder.getView<RelativeLayout>(R.id.rtlSavedCollection)
                val tvViewSavedCollection = holder.getView<TextView>(R.id.tvViewSavedCollection)
                tvViewSavedCollection.setCompoundDrawablesRelativeWithIntrinsicBounds(
                    null, null,
                    AppUtils.getDrawableCompat(R.drawable.ic_right_arrow_white, mContext), null
                )
                AppUtils.showView(rtlSavedCollection)
                Handler().postDelayed(HideSavedCollectionTask(rtlSavedCollection, item), 3000)
            }

            // Html.fromHtml renders markup in the title.
            holder.setText(R.id.tvCardTitle, Html.fromHtml(model?.title))
            holder.setText(R.id.tvCity, formatCities(model?.cities))
            val mediaList = model?.marketPlaceMedia
            holder.getView<TextView>(R.id.tvCity)
                .setCompoundDrawablesRelativeWithIntrinsicBounds(
                    AppUtils.getDrawableCompat(R.drawable.ic_location_white_18, mContext),
                    null,
                    null,
                    null
                )
            // The full image starts visible here; the multi-image block below hides it again when
            // there are more than two media items.
            holder.setGone(R.id.ivFullImage, true)

            val fullImageView = holder.getView<SquaredImageView>(R.id.ivFullImage)
            // Zoom is registered only for available posts, and only when the adapter context is an
            // Activity, because the builder needs one.
            if (model?.isAvailable != null && model.isAvailable == 1) {
                if (mContext is Activity) {
                    val zoomBuilder = ImageZoomHelper.Builder(mContext as Activity)
                    zoomBuilder.setTargetView(fullImageView)
                    zoomBuilder.register()
                }
            }

            // With no media a placeholder is shown; otherwise only the first item's URL is loaded
            // into the full image.
            if (mediaList == null || mediaList.isEmpty()) {
                holder.setImageResource(R.id.ivFullImage, R.drawable.ic_placeholder_player)
            } else {
                if (mediaList.size > 0) if (!AppUtils.isEmptyString(mediaList[0].mediaUrl)) {
                    AppUtils.loadImage(
                        mContext,
                        mediaList[0].mediaUrl,
                        fullImageView,
                        true,
                        true,
                        -1,
                        false,
                        null,
                        "sq",
                        "marketplace/"
                    )
                }
            }

            if (!AppUtils.isEmptyString(model?.actionButtonName)) {
                holder.setGone(R.id.layAction, true)
                holder.setText(R.id.btnAction, model?.actionButtonName)
            } else {
                holder.setGone(R.id.layAction, true)
            }
            // The action button is styled by who is viewing: a logged-in seller viewing their own
            // post gets a status button, and everyone else gets the default style.
            val textViewActionButton = holder.getView<TextView>(R.id.btnAction)
            if (!NorviRex.getApp().isUserLoggedOut) {
                val user = NorviRex.getApp().currentUser
                val loginUserSellerId = user.sellerId
                val postSellerId = model?.sellerId
                // A post with no sellerId always takes the non-owner path, even when the current
                // user also has no sellerId.
                if (postSellerId == null || loginUserSellerId != postSellerId) {
                    textViewActionButton.setCompoundDrawablesRelativeWithIntrinsicBounds(
                        null,
                        null,
                        null,
                        null
                    )
                    holder.setBackgroundColor(
                        R.id.layAction,
                        ContextCompat.getColor(mContext, R.color.win_team)
                    )
                    holder.setBackgroundColor(
                        R.id.btnAction,
                        ContextCompat.getColor(mContext, R.color.win_team)
                    )
                    holder.setGone(R.id.layViewDetails, !showViewDetails)
                } else {
                    holder.setText(R.id.btnAction, mContext.getString(R.string.set_your_status))
                    textViewActionButton.setCompoundDrawablesRelativeWithIntrinsicBounds(
                        AppUtils.getDrawableCompat(R.drawable.whatsapp_white, mContext), null, null, null
                    )
                    holder.setBackgroundColor(
                        R.id.layAction,
                        ContextCompat.getColor(mContext, R.color.whats_app_color)
                    )
                    holder.setBackgroundColor(
                        R.id.btnAction,
                        ContextCompat.getColor(mContext, R.color.whats_app_color)
                    )
                    holder.setGone(R.id.layViewDetails, false)
                }
            } else {
                textViewActionButton.setCompoundDrawablesRelativeWithIntrinsicBounds(
                    null,
                    null,
                    null,
                    null
                )
                holder.setBackgroundColor(
                    R.id.layAction,
                    ContextCompat.getColor(mContext, R.color.win_team)
                )
                holder.setBackgroundColor(
                    R.id.btnAction,
                    ContextCompat.getColor(mContext, R.color.win_team)
                )
                holder.setGone(R.id.layViewDetails, !showViewDetails)
            }
            // These child clicks reach the host through the base adapter's child-click listener,
            // identified by view id.
            holder.addOnClickListener(R.id.layAction)
            holder.addOnClickListener(R.id.layViewDetails)
            holder.addOnClickListener(R.id.cvCity)
            holder.addOnClickListener(R.id.rvCities)
            holder.addOnClickListener(R.id.rtlSavedCollection)

            // More than two media items switch to a three-slot grid and hide the full image. With
            // exactly one or two, only the first is shown full size. Example: 5 items fill slots 0
            // to 2 and label the third "+2".
            val imageSize = mediaList?.size ?: 0
            if (imageSize > 2) {
                holder.setGone(R.id.lnrMultiImageView, true)
                holder.setGone(R.id.ivFullImage, false)
                // The first slot uses the "sq" size argument and the other two use "m", matching
                // their different slot shapes.
                if (!AppUtils.isEmptyString(mediaList!![0].mediaUrl)) {
                    val imageOne = holder.getView<ImageView>(R.id.ivImageOne)
                    AppUtils.loadImage(
                        mContext,
                        mediaList[0].mediaUrl,
                        imageOne,
                        true,
                        true,
                        -1,
                        false,
                        null,
                        "sq",
                        "marketplace/"
                    )
                }
                if (!AppUtils.isEmptyString(mediaList[1].mediaUrl)) {
                    val imageTwo = holder.getView<ImageView>(R.id.ivImageTwo)
                    AppUtils.loadImage(
                        mContext,
                        mediaList[1].mediaUrl,
                        imageTwo,
                        true,
                        true,
                        -1,
                        false,
                        null,
                        "m",
                        "marketplace/"
                    )
                }
                if (!AppUtils.isEmptyString(mediaList[2].mediaUrl)) {
                    val imageThree = holder.getView<ImageView>(R.id.ivImageThree)
                    AppUtils.loadImage(
                        mContext,
                        mediaList[2].mediaUrl,
                        imageThree,
                        true,
                        true,
                        -1,
                        false,
                        null,
                        "m",
                        "marketplace/"
                    )
                }
                // When there are more images than slots, the third slot gets a tinted background,
                // an overlay and a count of the rest (size - 3).
                if ((mediaList.size) > 3) {
                    holder.setBackgroundColor(
                        R.id.ivImageThree,
                        ContextCompat.getColor(mContext, R.color.red_5cad2112)
                    )
                    holder.setGone(R.id.tvMoreImages, true)
                    holder.setGone(R.id.frmOverlay, true)
                    holder.setText(R.id.tvMoreImages, "+${mediaList.size - 3}")
                } else {
                    holder.setGone(R.id.tvMoreImages, false)
                    holder.setGone(R.id.frmOverlay, false)
                }
            } else {
                holder.setGone(R.id.lnrMultiImageView, false)
            }

            // With two or more cities, a vertical list adapter is rebuilt on every bind. model is
            // non-null here because citySize is only above 1 when cities exists.
            val citySize = model?.cities?.size ?: 0
            if (citySize > 1) {
                val rvCities = holder.getView<RecyclerView>(R.id.rvCities)
                rvCities.layoutManager =
                    LinearLayoutManager(mContext, RecyclerView.VERTICAL, false)
                val firstBidderAdapter =
                    MarketPlacePostDetailActivity.LocationsAdapterKt(R.layout.raw_city, model?.cities!!)
                firstBidderAdapter.openLoadAnimation(BaseQuickAdapter.SCALEIN)
                rvCities.adapter = firstBidderAdapter
            }
            // isShowAllCities toggles between the one-line summary in cvCity and the full list in
            // rvCities, so exactly one of them is visible.
            holder.setGone(R.id.cvCity, !item.isShowAllCities)
            holder.setGone(R.id.rvCities, item.isShowAllCities)
            // This overrides the earlier layAction visibility: the action row is shown only for
            // available posts.
            holder.setGone(R.id.layAction, model?.isAvailable != null && model.isAvailable == 1)
            // The full overlay appears for posts with isAvailable equal to 0. The image overlay
            // appears only when such a post also has fewer than two media items, which is when the
            // full image is shown.
            holder.setGone(R.id.frmFullOverlay, model?.isAvailable != null && model.isAvailable == 0)
            holder.setGone(
                R.id.ivFullImageOverLay,
                model?.isAvailable != null && model.isAvailable == 0 && (mediaList?.size ?: 0) < 2
            )

        } else if (holder.itemViewType == MarketPlaceFeed.TYPE_HEADER) {
            // today_ads_in is formatted with item.cities as its argument.
            holder.setText(
                R.id.tvPostLocation,
                mContext.getString(R.string.today_ads_in, item.cities)
            )
            holder.setText(R.id.tvChangeLocation, item.locationText)
            holder.getView<TextView>(R.id.tvWhatsInMarketPlace)
                .setCompoundDrawablesRelativeWithIntrinsicBounds(
                    AppUtils.getDrawableCompat(R.drawable.ic_info_14, mContext), null, null, null
                )
            holder.getView<TextView>(R.id.tvPost)
                .setCompoundDrawablesRelativeWithIntrinsicBounds(
                    AppUtils.getDrawableCompat(R.drawable.ic_plus_button_14, mContext), null, null, null
                )
            holder.getView<TextView>(R.id.tvYou)
                .setCompoundDrawablesRelativeWithIntrinsicBounds(
                    AppUtils.getDrawableCompat(R.drawable.ic_user_icon_14, mContext), null, null, null
                )

            holder.addOnClickListener(R.id.tvWhatsInMarketPlace)
            holder.addOnClickListener(R.id.tvPost)
            holder.addOnClickListener(R.id.tvYou)
            holder.addOnClickListener(R.id.tvChangeLocation)

        } else if (holder.itemViewType == MarketPlaceFeed.TYPE_START_SELLING) {
            // Start-selling cards take all their texts from newsfeedCommonType.
            val newsfeedCommonType = item.newsfeedCommonType
            holder.setText(R.id.tvTitle, newsfeedCommonType?.title)
            holder.setText(R.id.tvDescription, newsfeedCommonType?.description)
            holder.setText(R.id.btnAction, newsfeedCommonType?.actionText)

        } else if (holder.itemViewType == MarketPlaceFeed.TYPE_FEATURES_BRAND) {
            // The layout manager and click listener were attached when the holder was created, so
            // each bind only sets a fresh adapter over the item's brand list.
            holder.setText(R.id.tvFeaturedShops, item.cardTitle)

            val recyclerViewBrands = holder.getView<RecyclerView>(R.id.recyclerViewBrands)
            val brandList: MutableList<MarketBrandDataModel> =
                item.marketBrandList
            val brandAdapter =
                MarketBrandAdapterKt(R.layout.raw_featured_tournaments, brandList)
            recyclerViewBrands.adapter = brandAdapter

        } else if (holder.itemViewType == MarketPlaceFeed.TYPE_CUSTOM_ADS) {
            // The menu icon is hidden on custom ad rows.
            holder.setGone(R.id.imgMenu, false)
            val model: MarketBrandAdModel? =
                item.marketBrandAdModel

            // A null model or a blank media value shows a placeholder in imgSellerIcon and leaves
            // the banner image unchanged.
            if (model?.marketBrandAdMedia.isNullOrBlank()) {
                holder.setImageResource(R.id.imgSellerIcon, R.drawable.ic_job_filled_gray)
            } else {
                val imageView = holder.getView<AppCompatImageView>(R.id.imgBannerImage)
                val resources: Resources = mContext.resources
                // The metrics are cached in the displayMetrics field and refreshed on each ad
                // bind.
                displayMetrics = resources.displayMetrics

                // The division applies to the whole if-expression, so the banner height is a
                // quarter of the screen width. Example: width 1080 gives 25 × 1080 / 100 = 270 px;
                // without metrics the height is 0.
                val height = if (displayMetrics != null) {
                    25 * displayMetrics!!.widthPixels
                } else {
                    0
                } / 100

                imageView.layoutParams.height = height
                val layoutParams: ViewGroup.LayoutParams = imageView.layoutParams
                // The banner spans the full screen width, and CENTER_CROP fills that
                // width-by-quarter box without distortion.
                layoutParams.width = displayMetrics!!.widthPixels
                imageView.scaleType = ImageView.ScaleType.CENTER_CROP

                // Unlike post images, no size argument is passed here (an empty string), and the
                // folder argument differs.
                AppUtils.loadImage(
                    mContext,
                    model?.marketBrandAdMedia,
                    holder.getView<ImageView>(R.id.imgBannerImage),
                    false,
                    false,
                    -1,
                    false,
                    null,
                    "",
                    "market_brand_ad/"
                )
            }
        }
    }

    /**
     * Shared by all custom ad binds; it is only assigned inside the ad branch before being read.
     */
    private var displayMetrics: DisplayMetrics? = null
    /**
     * Returns the first city's name plus a count of the rest, or an empty string for null or empty
     * input. Example: three cities A, B and C give "A +2 more"; one city gives just "A".
     */
    fun formatCities(cities: MutableList<City>?): String {
        if (cities.isNullOrEmpty()) {
            return ""
        }
        val moreCities = StringBuilder()
        if (cities.size > 1) {
            moreCities.append(" +${(cities.size - 1)} more")
        }
        return "${cities[0].cityName}$moreCities"
    }

    /**
     * bind social info: likes, views and date
     *
     * @param helper  viewholder
     * @param item news feed item
     */
    fun bindSocialInfo(helper: BaseViewHolder, item: MarketPlaceFeed) {
        // Zero or negative like counts leave the text blank instead of showing "0".
        if (item.totalLikes > 0) {
            helper.setText(R.id.tvLikes, item.totalLikes.toString())
        } else {
            helper.setText(R.id.tvLikes, "")
        }
        helper.setText(R.id.tvDateTime, item.publishedDate)
        // The like icon is chosen from isLike: 1 gives the filled drawable, and any other value
        // the outline.
        val tvLike = helper.getView<View>(R.id.tvLike) as TextView
        tvLike.setCompoundDrawablesWithIntrinsicBounds(
            if (item.isLike == 1) R.drawable.like_filled_news_feed else R.drawable.like_newsfeed,
            0,
            0,
            0
        )

        helper.addOnClickListener(R.id.layLike)
        helper.addOnClickListener(R.id.layShare)
        helper.addOnClickListener(R.id.layLikes)
        // The views row is shown only for positive counts, and its text is set only then, so a
        // recycled hidden row may keep stale text.
        helper.setGone(R.id.layViews, item.totalViews > 0)
        if (item.totalViews > 0) {
            helper.setText(R.id.tvViews, item.totalViews.toString())
        }
    }

    /**
     * Runs once per created holder, unlike convert, so one-time setup of the brand strip goes
     * here. Adding the touch listener in convert would stack another listener on each rebind.
     */
    override fun onCreateDefViewHolder(parent: ViewGroup, viewType: Int): BaseViewHolder {
        Logger.d("VIEW TYPE $viewType")
        val viewHolder = super.onCreateDefViewHolder(parent, viewType)
        if (viewType != MarketPlaceFeed.TYPE_POST && viewType == MarketPlaceFeed.TYPE_FEATURES_BRAND) {
            val recyclerViewBrands = viewHolder.getView<RecyclerView>(R.id.recyclerViewBrands)
            // Featured brands scroll horizontally inside the vertical feed.
            val layoutManager = LinearLayoutManager(mContext, LinearLayoutManager.HORIZONTAL, false)
            recyclerViewBrands.layoutManager = layoutManager
            recyclerViewBrands.addOnItemTouchListener(object : OnItemClickListener() {
                override fun onSimpleItemClick(
                    adapter: BaseQuickAdapter<*, *>, view: View,
                    position: Int
                ) {
                    Logger.i("onSimpleItemClick")
                    // The click is forwarded only if a listener is set; the item is read from the
                    // inner brand adapter's data at the tapped position.
                    if (listener != null) {
                        listener!!.onBrandClicked(adapter.data[position] as MarketBrandDataModel)
                    }
                }
            })
        }
        return viewHolder
    }

    /**
     * Callbacks the host implements. onFeedViewed receives the item id, the fixed key
     * "NEWS_FEED_VIEW" and the item on every bind, and onBrandClicked receives the tapped brand.
     */
    interface FeedActionListener {
        fun onFeedViewed(id: String?, key: String, feed: MarketPlaceFeed?)
        fun onBrandClicked(item: MarketBrandDataModel?)
    }
}
