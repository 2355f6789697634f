package com.norvirex.norvirex.model;

import com.google.gson.annotations.SerializedName;

/** The body that registers or updates a ground: name, address and place, city, contact, day and night fees, second mobile, description and ground type; groundId is 0 for a new ground. */
public class GroundRegistrationRequest {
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
    @SerializedName("contact_person_name")
    public String contactPersonName;
    @SerializedName("mobile")
    public String mobile;
    @SerializedName("day_fee")
    public String dayFee;
    @SerializedName("night_fee")
    public String nightFee;
    @SerializedName("secondary_mobile")
    public String secondaryMobile;
    @SerializedName("description")
    public String description;
    @SerializedName("ground_type")
    public String groundType;
    @SerializedName("place_id")
    public String placeId;
    @SerializedName("ground_id")
    public int groundId;

    public GroundRegistrationRequest() {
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

    public String getContactPersonName() {
        return contactPersonName;
    }

    public void setContactPersonName(String contactPersonName) {
        this.contactPersonName = contactPersonName;
    }

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public String getDayFee() {
        return dayFee;
    }

    public void setDayFee(String dayFee) {
        this.dayFee = dayFee;
    }

    public String getNightFee() {
        return nightFee;
    }

    public void setNightFee(String nightFee) {
        this.nightFee = nightFee;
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

    public String getGroundType() {
        return groundType;
    }

    public void setGroundType(String groundType) {
        this.groundType = groundType;
    }

    public String getPlaceId() {
        return placeId;
    }

    public void setPlaceId(String placeId) {
        this.placeId = placeId;
    }

    public int getGroundId() {
        return groundId;
    }

    public void setGroundId(int groundId) {
        this.groundId = groundId;
    }

    /** A new ground (no id yet). */
    public GroundRegistrationRequest(String name, String address, String latitude, String longitude, int cityId,
                                     String contactPersonName, String mobile, String dayFee, String nightFee,
                                     String secondaryMobile, String description, String groundType, String placeId) {
        this(name, address, latitude, longitude, cityId, contactPersonName, mobile, dayFee, nightFee, secondaryMobile,
                description, groundType, placeId, 0);
    }

    public GroundRegistrationRequest(String name, String address, String latitude, String longitude, int cityId,
                                     String contactPersonName, String mobile, String dayFee, String nightFee,
                                     String secondaryMobile, String description, String groundType, String placeId,
                                     int groundId) {
        this.name = name;
        this.address = address;
        this.latitude = latitude;
        this.longitude = longitude;
        this.cityId = cityId;
        this.contactPersonName = contactPersonName;
        this.mobile = mobile;
        this.dayFee = dayFee;
        this.nightFee = nightFee;
        this.secondaryMobile = secondaryMobile;
        this.description = description;
        this.groundType = groundType;
        this.placeId = placeId;
        this.groundId = groundId;
    }
}
