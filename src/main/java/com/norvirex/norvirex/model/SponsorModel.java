package com.norvirex.norvirex.model;

import com.google.gson.annotations.SerializedName;
import org.json.JSONObject;

/** A sponsor of a tournament or a match: its category, logo, description and site. */
public class SponsorModel {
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
