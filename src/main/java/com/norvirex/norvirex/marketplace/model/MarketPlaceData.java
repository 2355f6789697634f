package com.norvirex.norvirex.marketplace.model;

import android.os.Parcel;
import android.os.Parcelable;
import com.google.gson.annotations.SerializedName;
import com.norvirex.norvirex.model.City;
import com.norvirex.norvirex.model.Media;
import java.util.ArrayList;
import java.util.List;

/** A market place ad: what is sold, its price and pictures, the cities it is offered in, the seller and how buyers make contact, and its state (draft, active, published). */
public class MarketPlaceData implements Parcelable {
    @SerializedName("market_place_id")
    public Integer marketPlaceId;
    @SerializedName("title")
    public String title;
    @SerializedName("description")
    public String description;
    @SerializedName("price")
    public String price;
    @SerializedName("market_place_media")
    public ArrayList<Media> marketPlaceMedia;
    @SerializedName("cities")
    public ArrayList<City> cities;
    @SerializedName("seller_id")
    public Integer sellerId;
    @SerializedName("user_id")
    public Integer userId;
    @SerializedName("seller_name")
    public String sellerName;
    @SerializedName("profile_photo")
    public String profilePhoto;
    @SerializedName("contact_type")
    public String contactType;
    @SerializedName("country_code")
    public String countryCode;
    @SerializedName("mobile")
    public String mobile;
    @SerializedName("email")
    public String email;
    @SerializedName("website_url")
    public String websiteUrl;
    @SerializedName("action_button_name")
    public String actionButtonName;
    @SerializedName("total_view")
    public Integer totalView;
    @SerializedName("is_draft")
    public Integer isDraft;
    @SerializedName("is_active")
    public Integer isActive;
    @SerializedName("is_publish")
    public Integer isPublish;
    @SerializedName("is_available")
    public Integer isAvailable;
    @SerializedName("posted_date")
    public String postedDate;
    @SerializedName("currency_symbol")
    public String currencySymbol;
    @SerializedName("is_brand_post")
    public Integer isBrandPost;
    @SerializedName("market_place_brand_id")
    public Integer marketPlaceBrandId;

    public MarketPlaceData() {
    }

    protected MarketPlaceData(Parcel in) {
        marketPlaceId = (Integer) in.readValue(Integer.class.getClassLoader());
        title = in.readString();
        description = in.readString();
        price = in.readString();
        marketPlaceMedia = in.createTypedArrayList(Media.CREATOR);
        cities = in.createTypedArrayList(City.CREATOR);
        sellerId = (Integer) in.readValue(Integer.class.getClassLoader());
        userId = (Integer) in.readValue(Integer.class.getClassLoader());
        sellerName = in.readString();
        profilePhoto = in.readString();
        contactType = in.readString();
        countryCode = in.readString();
        mobile = in.readString();
        email = in.readString();
        websiteUrl = in.readString();
        actionButtonName = in.readString();
        totalView = (Integer) in.readValue(Integer.class.getClassLoader());
        isDraft = (Integer) in.readValue(Integer.class.getClassLoader());
        isActive = (Integer) in.readValue(Integer.class.getClassLoader());
        isPublish = (Integer) in.readValue(Integer.class.getClassLoader());
        isAvailable = (Integer) in.readValue(Integer.class.getClassLoader());
        postedDate = in.readString();
        currencySymbol = in.readString();
        isBrandPost = (Integer) in.readValue(Integer.class.getClassLoader());
        marketPlaceBrandId = (Integer) in.readValue(Integer.class.getClassLoader());
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeValue(marketPlaceId);
        dest.writeString(title);
        dest.writeString(description);
        dest.writeString(price);
        dest.writeTypedList(marketPlaceMedia);
        dest.writeTypedList(cities);
        dest.writeValue(sellerId);
        dest.writeValue(userId);
        dest.writeString(sellerName);
        dest.writeString(profilePhoto);
        dest.writeString(contactType);
        dest.writeString(countryCode);
        dest.writeString(mobile);
        dest.writeString(email);
        dest.writeString(websiteUrl);
        dest.writeString(actionButtonName);
        dest.writeValue(totalView);
        dest.writeValue(isDraft);
        dest.writeValue(isActive);
        dest.writeValue(isPublish);
        dest.writeValue(isAvailable);
        dest.writeString(postedDate);
        dest.writeString(currencySymbol);
        dest.writeValue(isBrandPost);
        dest.writeValue(marketPlaceBrandId);
    }

    // The flags as the post detail screen reads them (1 = yes).
    public Integer isDraft() {
        return isDraft;
    }

    public Integer isActive() {
        return isActive;
    }

    public Integer isPublish() {
        return isPublish;
    }

    public Integer isAvailable() {
        return isAvailable;
    }

    public Integer isBrandPost() {
        return isBrandPost;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<MarketPlaceData> CREATOR = new Creator<MarketPlaceData>() {
        @Override
        public MarketPlaceData createFromParcel(Parcel in) {
            return new MarketPlaceData(in);
        }

        @Override
        public MarketPlaceData[] newArray(int size) {
            return new MarketPlaceData[size];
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

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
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

    public Integer getSellerId() {
        return sellerId;
    }

    public void setSellerId(Integer sellerId) {
        this.sellerId = sellerId;
    }

    public Integer getUserId() {
        return userId;
    }

    public void setUserId(Integer userId) {
        this.userId = userId;
    }

    public String getSellerName() {
        return sellerName;
    }

    public void setSellerName(String sellerName) {
        this.sellerName = sellerName;
    }

    public String getProfilePhoto() {
        return profilePhoto;
    }

    public void setProfilePhoto(String profilePhoto) {
        this.profilePhoto = profilePhoto;
    }

    public String getContactType() {
        return contactType;
    }

    public void setContactType(String contactType) {
        this.contactType = contactType;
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

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public String getWebsiteUrl() {
        return websiteUrl;
    }

    public void setWebsiteUrl(String websiteUrl) {
        this.websiteUrl = websiteUrl;
    }

    public String getActionButtonName() {
        return actionButtonName;
    }

    public void setActionButtonName(String actionButtonName) {
        this.actionButtonName = actionButtonName;
    }

    public Integer getTotalView() {
        return totalView;
    }

    public void setTotalView(Integer totalView) {
        this.totalView = totalView;
    }

    public Integer getIsDraft() {
        return isDraft;
    }

    public void setIsDraft(Integer isDraft) {
        this.isDraft = isDraft;
    }

    public Integer getIsActive() {
        return isActive;
    }

    public void setIsActive(Integer isActive) {
        this.isActive = isActive;
    }

    public Integer getIsPublish() {
        return isPublish;
    }

    public void setIsPublish(Integer isPublish) {
        this.isPublish = isPublish;
    }

    public Integer getIsAvailable() {
        return isAvailable;
    }

    public void setIsAvailable(Integer isAvailable) {
        this.isAvailable = isAvailable;
    }
}
