package com.norvirex.norvirex.marketplace.model;

import android.os.Parcel;
import android.os.Parcelable;
import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.google.gson.Gson;
import com.google.gson.annotations.SerializedName;
import org.json.JSONObject;

/** A card of a list of recent market place ads: an ad (type "recent-ad", TYPE_MARKET_POST) or a card that tells about the market place (type "learn-more", TYPE_LEARN_MORE). Any other type gets item type 0 and is left out of the lists. */
public class RecentMarketPlaceAdsData implements MultiItemEntity, Parcelable {
    @SerializedName("type")
    public String type;
    @SerializedName("title")
    public String title;
    @SerializedName("description")
    public String description;
    @SerializedName("button_text")
    public String buttonText;
    @SerializedName("media")
    public String media;
    @SerializedName("item_type")
    public int itemType;
    @SerializedName("market_place_ads")
    public MarketPlaceAds marketPlaceAds;

    public RecentMarketPlaceAdsData() {
    }

    protected RecentMarketPlaceAdsData(Parcel in) {
        type = in.readString();
        title = in.readString();
        description = in.readString();
        buttonText = in.readString();
        media = in.readString();
        itemType = in.readInt();
        marketPlaceAds = in.readParcelable(MarketPlaceAds.class.getClassLoader());
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(type);
        dest.writeString(title);
        dest.writeString(description);
        dest.writeString(buttonText);
        dest.writeString(media);
        dest.writeInt(itemType);
        dest.writeParcelable(marketPlaceAds, flags);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<RecentMarketPlaceAdsData> CREATOR = new Creator<RecentMarketPlaceAdsData>() {
        @Override
        public RecentMarketPlaceAdsData createFromParcel(Parcel in) {
            return new RecentMarketPlaceAdsData(in);
        }

        @Override
        public RecentMarketPlaceAdsData[] newArray(int size) {
            return new RecentMarketPlaceAdsData[size];
        }
    };

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getButtonText() {
        return buttonText;
    }

    public void setButtonText(String buttonText) {
        this.buttonText = buttonText;
    }

    public String getMedia() {
        return media;
    }

    public void setMedia(String media) {
        this.media = media;
    }

    public int getItemType() {
        return itemType;
    }

    public void setItemType(int itemType) {
        this.itemType = itemType;
    }

    public MarketPlaceAds getMarketPlaceAds() {
        return marketPlaceAds;
    }

    public void setMarketPlaceAds(MarketPlaceAds marketPlaceAds) {
        this.marketPlaceAds = marketPlaceAds;
    }

    public static final int TYPE_MARKET_POST = 1;
    public static final int TYPE_LEARN_MORE = 2;

    public RecentMarketPlaceAdsData(JSONObject json) {
        type = json.optString("type");
        if (type.equalsIgnoreCase("recent-ad")) {
            marketPlaceAds = new Gson().fromJson(json.toString(), MarketPlaceAds.class);
            itemType = TYPE_MARKET_POST;
        } else if (type.equalsIgnoreCase("learn-more")) {
            title = json.optString("title");
            description = json.optString("description");
            buttonText = json.optString("button_text");
            media = json.optString("media");
            itemType = TYPE_LEARN_MORE;
        }
    }
}
