package com.norvirex.norvirex.marketplace.model;

import android.os.Parcel;
import android.os.Parcelable;
import com.google.gson.annotations.SerializedName;

/** A brand's banner ad of the market place: its picture, its place in the feed, the sub category it belongs to, and whether it still runs. */
public class MarketBrandAdModel implements Parcelable {
    @SerializedName("market_brand_ad_id")
    public Integer marketBrandAdId;
    @SerializedName("market_brand_ad_media")
    public String marketBrandAdMedia;
    @SerializedName("market_brand_ad_position")
    public Integer marketBrandAdPosition;
    @SerializedName("market_brand_sub_category_id")
    public Integer marketBrandSubCategoryId;
    @SerializedName("is_available")
    public Integer isAvailable;

    public MarketBrandAdModel() {
    }

    protected MarketBrandAdModel(Parcel in) {
        marketBrandAdId = (Integer) in.readValue(Integer.class.getClassLoader());
        marketBrandAdMedia = in.readString();
        marketBrandAdPosition = (Integer) in.readValue(Integer.class.getClassLoader());
        marketBrandSubCategoryId = (Integer) in.readValue(Integer.class.getClassLoader());
        isAvailable = (Integer) in.readValue(Integer.class.getClassLoader());
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeValue(marketBrandAdId);
        dest.writeString(marketBrandAdMedia);
        dest.writeValue(marketBrandAdPosition);
        dest.writeValue(marketBrandSubCategoryId);
        dest.writeValue(isAvailable);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<MarketBrandAdModel> CREATOR = new Creator<MarketBrandAdModel>() {
        @Override
        public MarketBrandAdModel createFromParcel(Parcel in) {
            return new MarketBrandAdModel(in);
        }

        @Override
        public MarketBrandAdModel[] newArray(int size) {
            return new MarketBrandAdModel[size];
        }
    };

    public Integer getMarketBrandAdId() {
        return marketBrandAdId;
    }

    public void setMarketBrandAdId(Integer marketBrandAdId) {
        this.marketBrandAdId = marketBrandAdId;
    }

    public String getMarketBrandAdMedia() {
        return marketBrandAdMedia;
    }

    public void setMarketBrandAdMedia(String marketBrandAdMedia) {
        this.marketBrandAdMedia = marketBrandAdMedia;
    }

    public Integer getMarketBrandAdPosition() {
        return marketBrandAdPosition;
    }

    public void setMarketBrandAdPosition(Integer marketBrandAdPosition) {
        this.marketBrandAdPosition = marketBrandAdPosition;
    }

    public Integer getMarketBrandSubCategoryId() {
        return marketBrandSubCategoryId;
    }

    public void setMarketBrandSubCategoryId(Integer marketBrandSubCategoryId) {
        this.marketBrandSubCategoryId = marketBrandSubCategoryId;
    }

    public Integer getIsAvailable() {
        return isAvailable;
    }

    public void setIsAvailable(Integer isAvailable) {
        this.isAvailable = isAvailable;
    }
}
