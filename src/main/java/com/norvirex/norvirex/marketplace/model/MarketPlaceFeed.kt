package com.norvirex.norvirex.marketplace.model

import android.os.Parcel
import android.os.Parcelable
import app.util.AppUtils
import com.chad.library.adapter.base.entity.MultiItemEntity
import com.google.gson.Gson
import com.norvirex.norvirex.model.NewsfeedCommonType
import org.json.JSONObject

/**
 * One row of the market place feed. MultiItemEntity uses itemType to pick the row layout: an ad
 * (TYPE_POST), the location header (TYPE_HEADER), the "start selling" card (TYPE_START_SELLING),
 * the featured brands (TYPE_FEATURES_BRAND) or a brand's banner (TYPE_CUSTOM_ADS).
 */
class MarketPlaceFeed : Parcelable, MultiItemEntity {
    var id: String? = null
    var marketPlaceId: Int = -1
    var type: String? = null
    var subType: String? = null
    var publishedDate: String? = null
    var totalLikes: Int = 0
    var isLike: Int = 0
    var totalViews: Int = 0
    var isBookmark: Int = 0

    @get:JvmName("getItemTypeValue")
    var itemType: Int = 0

    override fun getItemType(): Int = itemType

    // header and featured-brand rows
    var cities: String = ""
    var locationText = ""
    var isShowAllCities: Boolean = false

    // The lists set these flags under the names without "is"; the rows read them with it.
    var like: Int
        get() = isLike
        @JvmName("setLikeFlag") set(value) {
            isLike = value
        }

    var bookmark: Int
        get() = isBookmark
        @JvmName("setBookmarkFlag") set(value) {
            isBookmark = value
        }

    var viewSavedCollection: Boolean
        get() = isViewSavedCollection
        @JvmName("setViewSavedCollectionFlag") set(value) {
            isViewSavedCollection = value
        }

    var showAllCities: Boolean
        get() = isShowAllCities
        @JvmName("setShowAllCitiesFlag") set(value) {
            isShowAllCities = value
        }
    var cardTitle: String? = null
    @set:JvmName("isViewSavedCollectionValue")
    var isViewSavedCollection: Boolean = false

    /** The market search list sets the flag by this call. */
    fun setViewSavedCollection(value: Boolean) {
        isViewSavedCollection = value
    }

    var marketPlaceData: MarketPlaceData? = null
    var marketBrandList: ArrayList<MarketBrandDataModel> = ArrayList()
    var marketBrandAdModel: MarketBrandAdModel? = null
    var newsfeedCommonType: NewsfeedCommonType? = null

    constructor()

    /**
     * Builds a row from one feed JSON item. Post types parse "data" into marketPlaceData, brand ad
     * types into marketBrandAdModel, and types containing "customize" into newsfeedCommonType; the
     * item type stays 0 when "data" is not an object.
     */
    constructor(jsonObject: JSONObject) {
        id = jsonObject.optString("_id")
        marketPlaceId = jsonObject.optInt("market_place_id")
        type = jsonObject.optString("type")
        subType = jsonObject.optString("sub_type")
        publishedDate = AppUtils.changeDateFormat(
            jsonObject.optString("published_date"),
            "yyyy-MM-dd'T'HH:mm:ss",
            "dd-MM-yyyy hh:mm a"
        )
        totalLikes = jsonObject.optInt("total_like")
        totalViews = jsonObject.optInt("total_view")
        isLike = jsonObject.optInt("is_liked")
        isBookmark = jsonObject.optInt("is_bookmarked")
        val data = jsonObject.optJSONObject("data") ?: return
        when {
            type!!.contains("brand-ad") -> {
                marketBrandAdModel = Gson().fromJson(data.toString(), MarketBrandAdModel::class.java)
                itemType = TYPE_CUSTOM_ADS
            }
            AppUtils.isJobPostType(type) -> {
                marketPlaceData = Gson().fromJson(data.toString(), MarketPlaceData::class.java)
                itemType = TYPE_POST
            }
            type!!.contains("customize") -> {
                newsfeedCommonType = NewsfeedCommonType(data)
                itemType = TYPE_START_SELLING
            }
        }
    }

    // header
    constructor(cities: String, locationText: String) {
        this.cities = cities
        this.locationText = locationText
        itemType = TYPE_HEADER
    }

    constructor(parcel: Parcel) {
        id = parcel.readString()
        marketPlaceId = parcel.readInt()
        type = parcel.readString()
        subType = parcel.readString()
        publishedDate = parcel.readString()
        totalLikes = parcel.readInt()
        isLike = parcel.readInt()
        totalViews = parcel.readInt()
        isBookmark = parcel.readInt()
        itemType = parcel.readInt()
        cities = parcel.readString() ?: ""
        locationText = parcel.readString() ?: ""
        cardTitle = parcel.readString()
        isShowAllCities = parcel.readByte() != 0.toByte()
        isViewSavedCollection = parcel.readByte() != 0.toByte()
        marketPlaceData = parcel.readParcelable(MarketPlaceData::class.java.classLoader)
        marketBrandAdModel = parcel.readParcelable(MarketBrandAdModel::class.java.classLoader)
        newsfeedCommonType = parcel.readParcelable(NewsfeedCommonType::class.java.classLoader)
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(id)
        parcel.writeInt(marketPlaceId)
        parcel.writeString(type)
        parcel.writeString(subType)
        parcel.writeString(publishedDate)
        parcel.writeInt(totalLikes)
        parcel.writeInt(isLike)
        parcel.writeInt(totalViews)
        parcel.writeInt(isBookmark)
        parcel.writeInt(itemType)
        parcel.writeString(cities)
        parcel.writeString(locationText)
        parcel.writeString(cardTitle)
        parcel.writeByte(if (isShowAllCities) 1 else 0)
        parcel.writeByte(if (isViewSavedCollection) 1 else 0)
        parcel.writeParcelable(marketPlaceData, flags)
        parcel.writeParcelable(marketBrandAdModel, flags)
        parcel.writeParcelable(newsfeedCommonType, flags)
    }

    override fun describeContents(): Int = 0

    companion object CREATOR : Parcelable.Creator<MarketPlaceFeed> {
        const val TYPE_POST: Int = 1
        const val TYPE_HEADER: Int = 2
        const val TYPE_START_SELLING: Int = 3
        const val TYPE_FEATURES_BRAND: Int = 4
        const val TYPE_CUSTOM_ADS: Int = 5

        override fun createFromParcel(parcel: Parcel): MarketPlaceFeed = MarketPlaceFeed(parcel)

        override fun newArray(size: Int): Array<MarketPlaceFeed?> = arrayOfNulls(size)
    }
}
