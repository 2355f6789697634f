package com.norvirex.norvirex.marketplace.model;

import android.os.Parcel;
import android.os.Parcelable;
import com.google.gson.annotations.SerializedName;

/** Who posted a market place ad or a job: the seller or job user, the photo and where it is kept (brand logo, user profile, seller photo). */
public class SellerOrJobUserInfo implements Parcelable {
    @SerializedName("seller_or_job_user_id")
    public Integer sellerOrJobUserId;
    @SerializedName("name")
    public String name;
    @SerializedName("city_name")
    public String cityName;
    @SerializedName("profile_photo")
    public String profilePhoto;
    @SerializedName("is_brand_seller")
    public Integer isBrandSeller;
    @SerializedName("is_user_profile_photo")
    public Integer isUserProfilePhoto;
    /** The seller's user id, whom a buyer chats with. */
    @SerializedName("user_id")
    public Integer userId;

    public SellerOrJobUserInfo() {
    }

    protected SellerOrJobUserInfo(Parcel in) {
        sellerOrJobUserId = (Integer) in.readValue(Integer.class.getClassLoader());
        name = in.readString();
        cityName = in.readString();
        profilePhoto = in.readString();
        isBrandSeller = (Integer) in.readValue(Integer.class.getClassLoader());
        isUserProfilePhoto = (Integer) in.readValue(Integer.class.getClassLoader());
        userId = (Integer) in.readValue(Integer.class.getClassLoader());
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeValue(sellerOrJobUserId);
        dest.writeString(name);
        dest.writeString(cityName);
        dest.writeString(profilePhoto);
        dest.writeValue(isBrandSeller);
        dest.writeValue(isUserProfilePhoto);
        dest.writeValue(userId);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<SellerOrJobUserInfo> CREATOR = new Creator<SellerOrJobUserInfo>() {
        @Override
        public SellerOrJobUserInfo createFromParcel(Parcel in) {
            return new SellerOrJobUserInfo(in);
        }

        @Override
        public SellerOrJobUserInfo[] newArray(int size) {
            return new SellerOrJobUserInfo[size];
        }
    };

    public Integer getUserId() {
        return userId;
    }

    public Integer getSellerOrJobUserId() {
        return sellerOrJobUserId;
    }

    public void setSellerOrJobUserId(Integer sellerOrJobUserId) {
        this.sellerOrJobUserId = sellerOrJobUserId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getCityName() {
        return cityName;
    }

    public void setCityName(String cityName) {
        this.cityName = cityName;
    }

    public String getProfilePhoto() {
        return profilePhoto;
    }

    public void setProfilePhoto(String profilePhoto) {
        this.profilePhoto = profilePhoto;
    }

    public Integer getIsBrandSeller() {
        return isBrandSeller;
    }

    public void setIsBrandSeller(Integer isBrandSeller) {
        this.isBrandSeller = isBrandSeller;
    }

    public Integer getIsUserProfilePhoto() {
        return isUserProfilePhoto;
    }

    public void setIsUserProfilePhoto(Integer isUserProfilePhoto) {
        this.isUserProfilePhoto = isUserProfilePhoto;
    }

    public Integer isBrandSeller() {
        return isBrandSeller;
    }

    public Integer isUserProfilePhoto() {
        return isUserProfilePhoto;
    }
}
