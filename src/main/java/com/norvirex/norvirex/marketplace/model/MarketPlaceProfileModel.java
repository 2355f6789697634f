package com.norvirex.norvirex.marketplace.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

/**
 * A market place seller's profile from the API: who the seller is, the seller's posts and brand ad
 * banners, the labels of the profile's sections (sellerSetting) and the seller's paid plan
 * (paymentInfo). Travels between the profile screens as the "seller_info" extra.
 */
public class MarketPlaceProfileModel implements Parcelable {
    @SerializedName("seller_id")
    public Integer sellerId = -1;
    @SerializedName("user_id")
    public Integer userId = -1;
    @SerializedName("name")
    public String name = "";
    @SerializedName("mobile")
    public String mobile = "";
    @SerializedName("email")
    public String email = "";
    @SerializedName("website")
    public String website = "";
    @SerializedName("city_id")
    public Integer cityId = -1;
    @SerializedName("city_name")
    public String cityName = "";
    @SerializedName("profile_photo")
    public String profilePhoto = "";
    @SerializedName("is_user_profile_photo")
    public Integer isUserProfilePhoto = 0;
    @SerializedName("created_date")
    public String createdDate = "";
    /** The seller's brand, whose banners the seller posts; absent for a seller without one. */
    @SerializedName("market_place_brand_id")
    public Integer marketPlaceBrandId;
    @SerializedName("seller_setting")
    public SellerSetting sellerSetting = new SellerSetting();
    @SerializedName("payment_info")
    public PaymentInfo paymentInfo;
    @SerializedName(value = "my_post", alternate = {"my_posts"})
    public List<Post> myPost = new ArrayList<>();
    @SerializedName("brand_ads")
    public List<MarketBrandAdModel> brandAds = new ArrayList<>();

    public MarketPlaceProfileModel() {
    }

    protected MarketPlaceProfileModel(Parcel in) {
        sellerId = (Integer) in.readValue(Integer.class.getClassLoader());
        userId = (Integer) in.readValue(Integer.class.getClassLoader());
        name = in.readString();
        mobile = in.readString();
        email = in.readString();
        website = in.readString();
        cityId = (Integer) in.readValue(Integer.class.getClassLoader());
        cityName = in.readString();
        profilePhoto = in.readString();
        isUserProfilePhoto = (Integer) in.readValue(Integer.class.getClassLoader());
        createdDate = in.readString();
        marketPlaceBrandId = (Integer) in.readValue(Integer.class.getClassLoader());
        sellerSetting = in.readParcelable(SellerSetting.class.getClassLoader());
        paymentInfo = in.readParcelable(PaymentInfo.class.getClassLoader());
        myPost = in.createTypedArrayList(Post.CREATOR);
        brandAds = in.createTypedArrayList(MarketBrandAdModel.CREATOR);
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeValue(sellerId);
        dest.writeValue(userId);
        dest.writeString(name);
        dest.writeString(mobile);
        dest.writeString(email);
        dest.writeString(website);
        dest.writeValue(cityId);
        dest.writeString(cityName);
        dest.writeString(profilePhoto);
        dest.writeValue(isUserProfilePhoto);
        dest.writeString(createdDate);
        dest.writeValue(marketPlaceBrandId);
        dest.writeParcelable(sellerSetting, flags);
        dest.writeParcelable(paymentInfo, flags);
        dest.writeTypedList(myPost);
        dest.writeTypedList(brandAds);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<MarketPlaceProfileModel> CREATOR = new Creator<MarketPlaceProfileModel>() {
        @Override
        public MarketPlaceProfileModel createFromParcel(Parcel in) {
            return new MarketPlaceProfileModel(in);
        }

        @Override
        public MarketPlaceProfileModel[] newArray(int size) {
            return new MarketPlaceProfileModel[size];
        }
    };

    public Integer isUserProfilePhoto() {
        return isUserProfilePhoto;
    }

    /** The titles, texts and buttons of the seller profile's sections, and which of them show (1). */
    public static class SellerSetting implements Parcelable {
        @SerializedName("MY_POST_HEADER_TITLE")
        public String mypostheadertitle;
        @SerializedName("MY_POST_TEXT")
        public String myposttext;
        @SerializedName("MY_POST_BUTTON_TEXT")
        public String mypostbuttontext;
        @SerializedName("MY_ACTIVE_HEADER_TITLE")
        public String myActiveHeaderTitle;
        @SerializedName("MY_AD_BANNER_HEADER_TITLE")
        public String myadbannerheadertitle;
        @SerializedName("MY_AD_BANNER_TEXT")
        public String myadbannertext;
        @SerializedName("MY_AD_BANNER_BUTTON_TEXT")
        public String myadbannerbuttontext;
        @SerializedName("MY_SAVED_POST_HEADER_TITLE")
        public String mysavedpostheadertitle;
        @SerializedName("MY_SAVED_POST_TEXT")
        public String mysavedposttext;
        @SerializedName("MY_PROFILE_HEADER_TEXT")
        public String myprofileheadertext;
        @SerializedName("MY_PROFILE_BUTTON_TEXT")
        public String myprofilebuttontext;
        @SerializedName("IS_DISPLAY_AD_BANNER_SECTION")
        public Integer isDisplayAdBannerSection;
        @SerializedName("IS_DISPLAY_AD_BANNER_ADD_BUTTON")
        public Integer isDisplayAdBannerAddButton;

        public SellerSetting() {
        }

        protected SellerSetting(Parcel in) {
            mypostheadertitle = in.readString();
            myposttext = in.readString();
            mypostbuttontext = in.readString();
            myActiveHeaderTitle = in.readString();
            myadbannerheadertitle = in.readString();
            myadbannertext = in.readString();
            myadbannerbuttontext = in.readString();
            mysavedpostheadertitle = in.readString();
            mysavedposttext = in.readString();
            myprofileheadertext = in.readString();
            myprofilebuttontext = in.readString();
            isDisplayAdBannerSection = (Integer) in.readValue(Integer.class.getClassLoader());
            isDisplayAdBannerAddButton = (Integer) in.readValue(Integer.class.getClassLoader());
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(mypostheadertitle);
            dest.writeString(myposttext);
            dest.writeString(mypostbuttontext);
            dest.writeString(myActiveHeaderTitle);
            dest.writeString(myadbannerheadertitle);
            dest.writeString(myadbannertext);
            dest.writeString(myadbannerbuttontext);
            dest.writeString(mysavedpostheadertitle);
            dest.writeString(mysavedposttext);
            dest.writeString(myprofileheadertext);
            dest.writeString(myprofilebuttontext);
            dest.writeValue(isDisplayAdBannerSection);
            dest.writeValue(isDisplayAdBannerAddButton);
        }

        @Override
        public int describeContents() {
            return 0;
        }

        public static final Creator<SellerSetting> CREATOR = new Creator<SellerSetting>() {
            @Override
            public SellerSetting createFromParcel(Parcel in) {
                return new SellerSetting(in);
            }

            @Override
            public SellerSetting[] newArray(int size) {
                return new SellerSetting[size];
            }
        };
    }

    /** The seller's payment card: a paid seller's plan dates and posts left, else the plans on offer. */
    public static class PaymentInfo implements Parcelable {
        @SerializedName("card_header")
        public String cardHeader;
        @SerializedName("card_description")
        public String cardDescription;
        @SerializedName("button_text")
        public String buttonText;
        @SerializedName("is_paid_seller")
        public Integer isPaidSeller;
        @SerializedName("plan_activated_date")
        public String planActivatedDate;
        @SerializedName("plan_expiry_date")
        public String planExpiryDate;
        @SerializedName("post_left_text")
        public String postLeftText;
        @SerializedName("plan_details")
        public List<MarketPlacePlan> planDetails = new ArrayList<>();

        public PaymentInfo() {
        }

        protected PaymentInfo(Parcel in) {
            cardHeader = in.readString();
            cardDescription = in.readString();
            buttonText = in.readString();
            isPaidSeller = (Integer) in.readValue(Integer.class.getClassLoader());
            planActivatedDate = in.readString();
            planExpiryDate = in.readString();
            postLeftText = in.readString();
            planDetails = in.createTypedArrayList(MarketPlacePlan.CREATOR);
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(cardHeader);
            dest.writeString(cardDescription);
            dest.writeString(buttonText);
            dest.writeValue(isPaidSeller);
            dest.writeString(planActivatedDate);
            dest.writeString(planExpiryDate);
            dest.writeString(postLeftText);
            dest.writeTypedList(planDetails);
        }

        @Override
        public int describeContents() {
            return 0;
        }

        public static final Creator<PaymentInfo> CREATOR = new Creator<PaymentInfo>() {
            @Override
            public PaymentInfo createFromParcel(Parcel in) {
                return new PaymentInfo(in);
            }

            @Override
            public PaymentInfo[] newArray(int size) {
                return new PaymentInfo[size];
            }
        };
    }
}
