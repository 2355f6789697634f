package com.norvirex.norvirex.model;

import android.os.Parcel;
import android.os.Parcelable;
import com.google.gson.annotations.SerializedName;

/** A sponsor's ad placed in a list (matches, tournaments, feed): where it goes, where it leads, and the ids its views and clicks are reported with. */
public class SponsorPromotion implements Parcelable {
    @SerializedName("position")
    public int position;
    @SerializedName("type")
    public String type;
    @SerializedName("screen_location")
    public String screenLocation;
    @SerializedName("redirection_url")
    public String redirectionUrl;
    @SerializedName("media")
    public String media;
    @SerializedName("listing_ad_master_id")
    public int listingAdMasterId;
    @SerializedName("listing_ad_transaction_id")
    public int listingAdTransactionId;
    @SerializedName("newsfeed_content_id")
    public int newsfeedContentId;

    public SponsorPromotion() {
    }

    protected SponsorPromotion(Parcel in) {
        position = in.readInt();
        type = in.readString();
        screenLocation = in.readString();
        redirectionUrl = in.readString();
        media = in.readString();
        listingAdMasterId = in.readInt();
        listingAdTransactionId = in.readInt();
        newsfeedContentId = in.readInt();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(position);
        dest.writeString(type);
        dest.writeString(screenLocation);
        dest.writeString(redirectionUrl);
        dest.writeString(media);
        dest.writeInt(listingAdMasterId);
        dest.writeInt(listingAdTransactionId);
        dest.writeInt(newsfeedContentId);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<SponsorPromotion> CREATOR = new Creator<SponsorPromotion>() {
        @Override
        public SponsorPromotion createFromParcel(Parcel in) {
            return new SponsorPromotion(in);
        }

        @Override
        public SponsorPromotion[] newArray(int size) {
            return new SponsorPromotion[size];
        }
    };

    public int getPosition() {
        return position;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getScreenLocation() {
        return screenLocation;
    }

    public void setScreenLocation(String screenLocation) {
        this.screenLocation = screenLocation;
    }

    public String getRedirectionUrl() {
        return redirectionUrl;
    }

    public void setRedirectionUrl(String redirectionUrl) {
        this.redirectionUrl = redirectionUrl;
    }

    public String getMedia() {
        return media;
    }

    public void setMedia(String media) {
        this.media = media;
    }

    public int getListingAdMasterId() {
        return listingAdMasterId;
    }

    public void setListingAdMasterId(int listingAdMasterId) {
        this.listingAdMasterId = listingAdMasterId;
    }

    public int getListingAdTransactionId() {
        return listingAdTransactionId;
    }

    public void setListingAdTransactionId(int listingAdTransactionId) {
        this.listingAdTransactionId = listingAdTransactionId;
    }

    public int getNewsfeedContentId() {
        return newsfeedContentId;
    }

    public void setNewsfeedContentId(int newsfeedContentId) {
        this.newsfeedContentId = newsfeedContentId;
    }
}
