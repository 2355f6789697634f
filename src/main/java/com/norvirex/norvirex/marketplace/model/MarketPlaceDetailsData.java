package com.norvirex.norvirex.marketplace.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.Gson;
import com.google.gson.annotations.SerializedName;
import com.norvirex.norvirex.model.City;
import com.norvirex.norvirex.model.Media;

import java.util.ArrayList;

/**
 * A market place post with all that its detail screen and the edit steps show: the post, its
 * seller, its photos, its cities and its tags. It travels between the screens as a Parcelable
 * (its JSON form).
 */
public class MarketPlaceDetailsData implements Parcelable {
    @SerializedName("market_place_data")
    public MarketPlaceData marketPlaceData;
    @SerializedName("seller_or_job_user_info")
    public SellerOrJobUserInfo sellerOrJobUserInfo;
    @SerializedName("market_place_media")
    public ArrayList<Media> marketPlaceMedia;
    @SerializedName("cities")
    public ArrayList<City> cities;
    @SerializedName("tags")
    public String tags;

    public MarketPlaceDetailsData() {
    }

    public MarketPlaceData getMarketPlaceData() {
        return marketPlaceData;
    }

    public SellerOrJobUserInfo getSellerOrJobUserInfo() {
        return sellerOrJobUserInfo;
    }

    public ArrayList<Media> getMarketPlaceMedia() {
        return marketPlaceMedia;
    }

    public void setMarketPlaceMedia(ArrayList<Media> marketPlaceMedia) {
        this.marketPlaceMedia = marketPlaceMedia;
    }

    public ArrayList<City> getCities() {
        return cities;
    }

    public void setCities(ArrayList<City> cities) {
        this.cities = cities;
    }

    public String getTags() {
        return tags;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(new Gson().toJson(this));
    }

    public static final Creator<MarketPlaceDetailsData> CREATOR = new Creator<MarketPlaceDetailsData>() {
        @Override
        public MarketPlaceDetailsData createFromParcel(Parcel in) {
            return new Gson().fromJson(in.readString(), MarketPlaceDetailsData.class);
        }

        @Override
        public MarketPlaceDetailsData[] newArray(int size) {
            return new MarketPlaceDetailsData[size];
        }
    };
}
