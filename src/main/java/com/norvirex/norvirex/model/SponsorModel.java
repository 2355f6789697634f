package com.norvirex.norvirex.model;

import android.os.Parcel;
import android.os.Parcelable;
import com.google.gson.annotations.SerializedName;
import org.json.JSONObject;

/** A sponsor of a tournament or a match: its category, logo, description and site. */
public class SponsorModel implements Parcelable {
    @SerializedName("sponsor_id")
    public int sponsorId;
    @SerializedName("sponsor_category_name")
    public String sponsorCategoryName;
    @SerializedName("logo")
    public String logo;
    @SerializedName("description")
    public String description;
    @SerializedName("site_url")
    public String siteUrl;

    public SponsorModel() {
    }

    public SponsorModel(JSONObject json) {
        if (json == null) return;
        sponsorId = json.optInt("sponsor_id");
        sponsorCategoryName = json.optString("sponsor_category_name");
        logo = json.optString("logo");
        description = json.optString("description");
        siteUrl = json.optString("site_url");
    }

    protected SponsorModel(Parcel in) {
        sponsorId = in.readInt();
        sponsorCategoryName = in.readString();
        logo = in.readString();
        description = in.readString();
        siteUrl = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(sponsorId);
        dest.writeString(sponsorCategoryName);
        dest.writeString(logo);
        dest.writeString(description);
        dest.writeString(siteUrl);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<SponsorModel> CREATOR = new Creator<SponsorModel>() {
        @Override
        public SponsorModel createFromParcel(Parcel in) {
            return new SponsorModel(in);
        }

        @Override
        public SponsorModel[] newArray(int size) {
            return new SponsorModel[size];
        }
    };

    public int getSponsorId() {
        return sponsorId;
    }

    public void setSponsorId(int sponsorId) {
        this.sponsorId = sponsorId;
    }

    public String getSponsorCategoryName() {
        return sponsorCategoryName;
    }

    public void setSponsorCategoryName(String sponsorCategoryName) {
        this.sponsorCategoryName = sponsorCategoryName;
    }

    public String getLogo() {
        return logo;
    }

    public void setLogo(String logo) {
        this.logo = logo;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getSiteUrl() {
        return siteUrl;
    }

    public void setSiteUrl(String siteUrl) {
        this.siteUrl = siteUrl;
    }
}
