package com.norvirex.norvirex.marketplace.model;

import android.os.Parcel;
import android.os.Parcelable;
import com.google.gson.annotations.SerializedName;
import java.util.ArrayList;
import java.util.List;

/** A market place ad as a card of a list of recent ads: the post, its picture, the cities it is offered in and who sells. */
public class MarketPlaceAds implements Parcelable {
    @SerializedName("market_place_id")
    public Integer marketPlaceId;
    @SerializedName("title")
    public String title;
    @SerializedName("media")
    public String media;
    @SerializedName("cities")
    public ArrayList<String> cities;
    @SerializedName("seller_or_job_user_info")
    public SellerOrJobUserInfo sellerOrJobUserInfo;

    public MarketPlaceAds() {
    }

    protected MarketPlaceAds(Parcel in) {
        marketPlaceId = (Integer) in.readValue(Integer.class.getClassLoader());
        title = in.readString();
        media = in.readString();
        cities = in.createStringArrayList();
        sellerOrJobUserInfo = in.readParcelable(SellerOrJobUserInfo.class.getClassLoader());
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeValue(marketPlaceId);
        dest.writeString(title);
        dest.writeString(media);
        dest.writeStringList(cities);
        dest.writeParcelable(sellerOrJobUserInfo, flags);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<MarketPlaceAds> CREATOR = new Creator<MarketPlaceAds>() {
        @Override
        public MarketPlaceAds createFromParcel(Parcel in) {
            return new MarketPlaceAds(in);
        }

        @Override
        public MarketPlaceAds[] newArray(int size) {
            return new MarketPlaceAds[size];
        }
    };

    public Integer getMarketPlaceId() {
        return marketPlaceId;
    }

    public void setMarketPlaceId(Integer marketPlaceId) {
        this.marketPlaceId = marketPlaceId;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getMedia() {
        return media;
    }

    public void setMedia(String media) {
        this.media = media;
    }

    public ArrayList<String> getCities() {
        return cities;
    }

    public void setCities(ArrayList<String> cities) {
        this.cities = cities;
    }

    public SellerOrJobUserInfo getSellerOrJobUserInfo() {
        return sellerOrJobUserInfo;
    }

    public void setSellerOrJobUserInfo(SellerOrJobUserInfo sellerOrJobUserInfo) {
        this.sellerOrJobUserInfo = sellerOrJobUserInfo;
    }
}
