package com.norvirex.norvirex.model;

import com.google.gson.annotations.SerializedName;

/** The body that registers or updates an academy: name, fee and the fee table (JSON), address, contact, description, facilities, place and its rating, city. */
public class AcademyRegistrationRequest {
    @SerializedName("name")
    public String name;
    @SerializedName("fees")
    public String fees;
    @SerializedName("fees_detail")
    public String feesDetail;
    @SerializedName("address")
    public String address;
    @SerializedName("mobile")
    public String mobile;
    @SerializedName("contact_person_name")
    public String contactPersonName;
    @SerializedName("description")
    public String description;
    @SerializedName("facilities")
    public String facilities;
    @SerializedName("latitude")
    public String latitude;
    @SerializedName("longitude")
    public String longitude;
    @SerializedName("place_id")
    public String placeId;
    @SerializedName("place_rating")
    public String placeRating;
    @SerializedName("city_id")
    public int cityId;
    @SerializedName("coaching_center_id")
    public int coachingCenterId;

    public AcademyRegistrationRequest() {
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getFees() {
        return fees;
    }

    public void setFees(String fees) {
        this.fees = fees;
    }

    public String getFeesDetail() {
        return feesDetail;
    }

    public void setFeesDetail(String feesDetail) {
        this.feesDetail = feesDetail;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public String getContactPersonName() {
        return contactPersonName;
    }

    public void setContactPersonName(String contactPersonName) {
        this.contactPersonName = contactPersonName;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getFacilities() {
        return facilities;
    }

    public void setFacilities(String facilities) {
        this.facilities = facilities;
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

    public String getPlaceId() {
        return placeId;
    }

    public void setPlaceId(String placeId) {
        this.placeId = placeId;
    }

    public String getPlaceRating() {
        return placeRating;
    }

    public void setPlaceRating(String placeRating) {
        this.placeRating = placeRating;
    }

    public int getCityId() {
        return cityId;
    }

    public void setCityId(int cityId) {
        this.cityId = cityId;
    }

    public AcademyRegistrationRequest(String name, String fees, String feesDetail, String address, String mobile,
                                      String contactPersonName, String description, String facilities, String latitude,
                                      String longitude, String placeId, String placeRating, int cityId) {
        this.name = name;
        this.fees = fees;
        this.feesDetail = feesDetail;
        this.address = address;
        this.mobile = mobile;
        this.contactPersonName = contactPersonName;
        this.description = description;
        this.facilities = facilities;
        this.latitude = latitude;
        this.longitude = longitude;
        this.placeId = placeId;
        this.placeRating = placeRating;
        this.cityId = cityId;
    }

    /** The academy's changes, for the academy of the given id. */
    public AcademyRegistrationRequest(String name, String fees, String feesDetail, String address, String mobile,
                                      String contactPersonName, String description, String facilities, String latitude,
                                      String longitude, String placeId, String placeRating, int cityId, int coachingCenterId) {
        this(name, fees, feesDetail, address, mobile, contactPersonName, description, facilities, latitude, longitude,
                placeId, placeRating, cityId);
        this.coachingCenterId = coachingCenterId;
    }
}
