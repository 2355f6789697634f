package com.norvirex.norvirex.model;

import com.google.gson.annotations.SerializedName;

/** A cricket shop of the shop list and of the user's own listings: id, name, contact person and number, address, city, logo, rating, and whether it is active and published. */
public class CricketShopsModel {
    @SerializedName("shop_id")
    private int shopId;
    @SerializedName("shop_name")
    private String shopName;
    @SerializedName("contact_person_name")
    private String contactPersonName;
    @SerializedName("primary_mobile")
    private String primaryMobile;
    @SerializedName("address")
    private String address;
    @SerializedName("city_name")
    private String cityName;
    @SerializedName("logo")
    private String logo;
    @SerializedName("rating")
    private String rating;
    @SerializedName("is_active")
    private int isActive;
    @SerializedName("is_publish")
    private int isPublish;

    public int getShopId() {
        return shopId;
    }

    public String getShopName() {
        return shopName;
    }

    public String getContactPersonName() {
        return contactPersonName;
    }

    public String getPrimaryMobile() {
        return primaryMobile;
    }

    public String getAddress() {
        return address;
    }

    public String getCityName() {
        return cityName;
    }

    public String getLogo() {
        return logo;
    }

    public String getRating() {
        return rating;
    }

    public int isActive() {
        return isActive;
    }

    public int isPublish() {
        return isPublish;
    }
}
