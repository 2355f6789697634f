package com.norvirex.norvirex.model;

import android.os.Parcel;
import android.os.Parcelable;
import com.google.gson.annotations.SerializedName;
import org.json.JSONObject;

/** A bookable service listed in the booking screens: a ground, an umpire, a scorer, a commentator, a coach or a tournament organiser, with its contact, prices, rating and cover picture. */
public class BookGroundModel implements Parcelable {
    /** Whether the user has ticked this ground in a ground list (not sent by the server). */
    public transient boolean isCheck;
    @SerializedName("service_id")
    public int serviceId;
    @SerializedName("ground_id")
    public int groundId;
    @SerializedName("booking_app_ground_id")
    public int bookingAppGroundId;
    @SerializedName("name")
    public String name;
    @SerializedName("profile_photo")
    public String profilePhoto;
    @SerializedName("p_mobile")
    public String pMobile;
    @SerializedName("s_mobile")
    public String sMobile;
    @SerializedName("address")
    public String address;
    @SerializedName("description")
    public String description;
    @SerializedName("city_id")
    public int cityId;
    @SerializedName("city_name")
    public String cityName;
    @SerializedName("cities")
    public String cities;
    @SerializedName("type")
    public String type;
    @SerializedName("rating")
    public float rating;
    @SerializedName("total_rating")
    public int totalRating;
    @SerializedName("match_count")
    public int matchCount;
    @SerializedName("price")
    public String price;
    @SerializedName("price_per_day")
    public String pricePerDay;
    @SerializedName("price_per_match")
    public String pricePerMatch;
    @SerializedName("experience")
    public String experience;
    @SerializedName("certified_umpire")
    public int certifiedUmpire;
    @SerializedName("is_booked")
    public int isBooked;
    @SerializedName("is_available_for_booking")
    public int isAvailableForBooking;
    @SerializedName("is_allow_contact")
    public int isAllowContact;
    @SerializedName("is_active")
    public int isActive;
    @SerializedName("is_publish")
    public int isPublish;
    @SerializedName("shop_id")
    public int shopId;
    @SerializedName("center_id")
    public int centerId;
    @SerializedName("sponsored_url")
    public String sponsoredUrl;
    @SerializedName("media")
    public String media;

    public BookGroundModel() {
    }

    protected BookGroundModel(Parcel in) {
        serviceId = in.readInt();
        groundId = in.readInt();
        bookingAppGroundId = in.readInt();
        name = in.readString();
        profilePhoto = in.readString();
        pMobile = in.readString();
        sMobile = in.readString();
        address = in.readString();
        description = in.readString();
        cityId = in.readInt();
        cityName = in.readString();
        cities = in.readString();
        type = in.readString();
        rating = in.readFloat();
        totalRating = in.readInt();
        matchCount = in.readInt();
        price = in.readString();
        pricePerDay = in.readString();
        pricePerMatch = in.readString();
        experience = in.readString();
        certifiedUmpire = in.readInt();
        isBooked = in.readInt();
        isAvailableForBooking = in.readInt();
        isAllowContact = in.readInt();
        isActive = in.readInt();
        isPublish = in.readInt();
        shopId = in.readInt();
        centerId = in.readInt();
        sponsoredUrl = in.readString();
        media = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(serviceId);
        dest.writeInt(groundId);
        dest.writeInt(bookingAppGroundId);
        dest.writeString(name);
        dest.writeString(profilePhoto);
        dest.writeString(pMobile);
        dest.writeString(sMobile);
        dest.writeString(address);
        dest.writeString(description);
        dest.writeInt(cityId);
        dest.writeString(cityName);
        dest.writeString(cities);
        dest.writeString(type);
        dest.writeFloat(rating);
        dest.writeInt(totalRating);
        dest.writeInt(matchCount);
        dest.writeString(price);
        dest.writeString(pricePerDay);
        dest.writeString(pricePerMatch);
        dest.writeString(experience);
        dest.writeInt(certifiedUmpire);
        dest.writeInt(isBooked);
        dest.writeInt(isAvailableForBooking);
        dest.writeInt(isAllowContact);
        dest.writeInt(isActive);
        dest.writeInt(isPublish);
        dest.writeInt(shopId);
        dest.writeInt(centerId);
        dest.writeString(sponsoredUrl);
        dest.writeString(media);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<BookGroundModel> CREATOR = new Creator<BookGroundModel>() {
        @Override
        public BookGroundModel createFromParcel(Parcel in) {
            return new BookGroundModel(in);
        }

        @Override
        public BookGroundModel[] newArray(int size) {
            return new BookGroundModel[size];
        }
    };

    public int getServiceId() {
        return serviceId;
    }

    public void setServiceId(int serviceId) {
        this.serviceId = serviceId;
    }

    public int getGroundId() {
        return groundId;
    }

    public void setGroundId(int groundId) {
        this.groundId = groundId;
    }

    public int getBookingAppGroundId() {
        return bookingAppGroundId;
    }

    public void setBookingAppGroundId(int bookingAppGroundId) {
        this.bookingAppGroundId = bookingAppGroundId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getProfilePhoto() {
        return profilePhoto;
    }

    public void setProfilePhoto(String profilePhoto) {
        this.profilePhoto = profilePhoto;
    }

    public String getpMobile() {
        return pMobile;
    }

    public void setpMobile(String pMobile) {
        this.pMobile = pMobile;
    }

    public String getsMobile() {
        return sMobile;
    }

    public void setsMobile(String sMobile) {
        this.sMobile = sMobile;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public int getCityId() {
        return cityId;
    }

    public void setCityId(int cityId) {
        this.cityId = cityId;
    }

    public String getCityName() {
        return cityName;
    }

    public void setCityName(String cityName) {
        this.cityName = cityName;
    }

    public String getCities() {
        return cities;
    }

    public void setCities(String cities) {
        this.cities = cities;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public float getRating() {
        return rating;
    }

    public void setRating(float rating) {
        this.rating = rating;
    }

    public int getTotalRating() {
        return totalRating;
    }

    public void setTotalRating(int totalRating) {
        this.totalRating = totalRating;
    }

    public int getMatchCount() {
        return matchCount;
    }

    public void setMatchCount(int matchCount) {
        this.matchCount = matchCount;
    }

    /** The count as the service lists send it, a number in text; anything else counts 0. */
    public void setMatchCount(String matchCount) {
        try {
            this.matchCount = Integer.parseInt(matchCount.trim());
        } catch (NumberFormatException e) {
            this.matchCount = 0;
        }
    }

    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public String getPricePerDay() {
        return pricePerDay;
    }

    public void setPricePerDay(String pricePerDay) {
        this.pricePerDay = pricePerDay;
    }

    public String getPricePerMatch() {
        return pricePerMatch;
    }

    public void setPricePerMatch(String pricePerMatch) {
        this.pricePerMatch = pricePerMatch;
    }

    public String getExperience() {
        return experience;
    }

    public void setExperience(String experience) {
        this.experience = experience;
    }

    public int getCertifiedUmpire() {
        return certifiedUmpire;
    }

    public void setCertifiedUmpire(int certifiedUmpire) {
        this.certifiedUmpire = certifiedUmpire;
    }

    public int getIsBooked() {
        return isBooked;
    }

    public void setIsBooked(int isBooked) {
        this.isBooked = isBooked;
    }

    public int getIsAvailableForBooking() {
        return isAvailableForBooking;
    }

    public void setIsAvailableForBooking(int isAvailableForBooking) {
        this.isAvailableForBooking = isAvailableForBooking;
    }

    public int getIsAllowContact() {
        return isAllowContact;
    }

    public void setIsAllowContact(int isAllowContact) {
        this.isAllowContact = isAllowContact;
    }

    public int getIsActive() {
        return isActive;
    }

    public void setIsActive(int isActive) {
        this.isActive = isActive;
    }

    public int getIsPublish() {
        return isPublish;
    }

    public void setIsPublish(int isPublish) {
        this.isPublish = isPublish;
    }

    public int getShopId() {
        return shopId;
    }

    public void setShopId(int shopId) {
        this.shopId = shopId;
    }

    public int getCenterId() {
        return centerId;
    }

    public void setCenterId(int centerId) {
        this.centerId = centerId;
    }

    public String getSponsoredUrl() {
        return sponsoredUrl;
    }

    public void setSponsoredUrl(String sponsoredUrl) {
        this.sponsoredUrl = sponsoredUrl;
    }

    public String getMedia() {
        return media;
    }

    public void setMedia(String media) {
        this.media = media;
    }

    private transient JSONObject tournamentData;

    public BookGroundModel(int groundId, String name, String cityName, String profilePhoto, String address) {
        this.groundId = groundId;
        this.name = name;
        this.cityName = cityName;
        this.profilePhoto = profilePhoto;
        this.address = address;
    }

    /** A ground of the booking lists. */
    public BookGroundModel(JSONObject json) {
        this(json, false);
    }

    /** tournamentGround: a ground of a tournament's list, named by its ground id and with its match count. */
    public BookGroundModel(JSONObject json, boolean tournamentGround) {
        setData(json);
        if (tournamentGround) {
            groundId = json.optInt("ground_id");
            name = json.optString("ground_name", name);
            matchCount = json.optInt("match_count");
        }
    }

    public void setUmpireData(JSONObject json) {
        setData(json);
    }

    public void setScorerData(JSONObject json) {
        setData(json);
    }

    public void setCommentatorData(JSONObject json) {
        setData(json);
    }

    /** The organiser's profile as the backend sent it. */
    public JSONObject getTournamentData() {
        return tournamentData;
    }

    public void setTournamentData(JSONObject json) {
        tournamentData = json;
        setData(json);
    }

    private void setData(JSONObject json) {
        if (json == null) return;
        serviceId = json.optInt("service_id");
        groundId = json.optInt("ground_id");
        bookingAppGroundId = json.optInt("booking_app_ground_id");
        name = json.optString("name");
        profilePhoto = json.optString("profile_photo");
        pMobile = json.optString("primary_mobile");
        sMobile = json.optString("secondary_mobile");
        address = json.optString("address");
        description = json.optString("description");
        cityId = json.optInt("city_id");
        cityName = json.optString("city_name");
        cities = json.optString("cities");
        type = json.optString("type");
        rating = (float) json.optDouble("rating", 0);
        totalRating = json.optInt("total_rating");
        matchCount = json.optInt("match_count");
        price = json.optString("price");
        pricePerDay = json.optString("price_per_day");
        pricePerMatch = json.optString("price_per_match");
        experience = json.optString("experience");
        certifiedUmpire = json.optInt("certified_umpire");
        isBooked = json.optInt("is_booked");
        isAvailableForBooking = json.optInt("is_available_for_booking");
        isAllowContact = json.optInt("is_allow_contact");
        isActive = json.optInt("is_active");
        isPublish = json.optInt("is_publish");
        shopId = json.optInt("shop_id");
        centerId = json.optInt("center_id");
        sponsoredUrl = json.optString("sponsored_url");
        media = json.optString("media");
    }
}
