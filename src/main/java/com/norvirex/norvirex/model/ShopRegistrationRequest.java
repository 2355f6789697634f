package com.norvirex.norvirex.model;

import com.google.gson.annotations.SerializedName;

/** The body that registers or updates a cricket shop: name, address and place, city, contacts (mobile, landline with its STD code, second mobile), description; shopId is 0 for a new shop. */
public class ShopRegistrationRequest {
    @SerializedName("name")
    public String name;
    @SerializedName("address")
    public String address;
    @SerializedName("latitude")
    public String latitude;
    @SerializedName("longitude")
    public String longitude;
    @SerializedName("city_id")
    public int cityId;
    @SerializedName("country_code")
    public String countryCode;
    @SerializedName("mobile")
    public String mobile;
    @SerializedName("landline")
    public String landline;
    @SerializedName("std_code")
    public String stdCode;
    @SerializedName("contact_person_name")
    public String contactPersonName;
    @SerializedName("secondary_mobile")
    public String secondaryMobile;
    @SerializedName("description")
    public String description;
    @SerializedName("place_id")
    public String placeId;
    @SerializedName("shop_id")
    public int shopId;

    public ShopRegistrationRequest() {
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getLatitude() {
        return latitude;
    }

    public void setLatitude(String latitude) {
        this.latitude = latitude;
    }

    public String getLongitude() {
        return longitude;
    }

    public void setLongitude(String longitude) {
        this.longitude = longitude;
    }

    public int getCityId() {
        return cityId;
    }

    public void setCityId(int cityId) {
        this.cityId = cityId;
    }

    public String getCountryCode() {
        return countryCode;
    }

    public void setCountryCode(String countryCode) {
        this.countryCode = countryCode;
    }

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public String getLandline() {
        return landline;
    }

    public void setLandline(String landline) {
        this.landline = landline;
    }

    public String getStdCode() {
        return stdCode;
    }

    public void setStdCode(String stdCode) {
        this.stdCode = stdCode;
    }

    public String getContactPersonName() {
        return contactPersonName;
    }

    public void setContactPersonName(String contactPersonName) {
        this.contactPersonName = contactPersonName;
    }

    public String getSecondaryMobile() {
        return secondaryMobile;
    }

    public void setSecondaryMobile(String secondaryMobile) {
        this.secondaryMobile = secondaryMobile;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getPlaceId() {
        return placeId;
    }

    public void setPlaceId(String placeId) {
        this.placeId = placeId;
    }

    public int getShopId() {
        return shopId;
    }

    public void setShopId(int shopId) {
        this.shopId = shopId;
    }

    public ShopRegistrationRequest(String name, String address, String latitude, String longitude, int cityId,
                                   String countryCode, String mobile, String landline, String stdCode,
                                   String contactPersonName, String secondaryMobile, String description,
                                   String placeId) {
        this(name, address, latitude, longitude, cityId, countryCode, mobile, landline, stdCode, contactPersonName,
                secondaryMobile, description, placeId, 0);
    }

    public ShopRegistrationRequest(String name, String address, String latitude, String longitude, int cityId,
                                   String countryCode, String mobile, String landline, String stdCode,
                                   String contactPersonName, String secondaryMobile, String description,
                                   String placeId, int shopId) {
        this.name = name;
        this.address = address;
        this.latitude = latitude;
        this.longitude = longitude;
        this.cityId = cityId;
        this.countryCode = countryCode;
        this.mobile = mobile;
        this.landline = landline;
        this.stdCode = stdCode;
        this.contactPersonName = contactPersonName;
        this.secondaryMobile = secondaryMobile;
        this.description = description;
        this.placeId = placeId;
        this.shopId = shopId;
    }
}
