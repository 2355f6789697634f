package com.norvirex.norvirex.marketplace.model;

import com.google.gson.annotations.SerializedName;
import java.util.ArrayList;
import java.util.List;

/** A brand of the market place: its name, logo, country, description and pictures. */
public class MarketBrandDataModel {
    @SerializedName("marketplace_brand_id")
    public Integer marketplaceBrandId;
    @SerializedName("marketplace_brand_name")
    public String marketplaceBrandName;
    @SerializedName("marketplace_brand_logo")
    public String marketplaceBrandLogo;
    @SerializedName("marketplace_brand_country")
    public String marketplaceBrandCountry;
    @SerializedName("marketplace_brand_description")
    public String marketplaceBrandDescription;
    @SerializedName("media_list")
    public ArrayList<com.norvirex.norvirex.model.Media> mediaList;
    @SerializedName("total_views")
    public Integer totalViews;

    public MarketBrandDataModel() {
    }

    public Integer getMarketplaceBrandId() {
        return marketplaceBrandId;
    }

    public void setMarketplaceBrandId(Integer marketplaceBrandId) {
        this.marketplaceBrandId = marketplaceBrandId;
    }

    public String getMarketplaceBrandName() {
        return marketplaceBrandName;
    }

    public void setMarketplaceBrandName(String marketplaceBrandName) {
        this.marketplaceBrandName = marketplaceBrandName;
    }

    public String getMarketplaceBrandLogo() {
        return marketplaceBrandLogo;
    }

    public void setMarketplaceBrandLogo(String marketplaceBrandLogo) {
        this.marketplaceBrandLogo = marketplaceBrandLogo;
    }

    public String getMarketplaceBrandCountry() {
        return marketplaceBrandCountry;
    }

    public void setMarketplaceBrandCountry(String marketplaceBrandCountry) {
        this.marketplaceBrandCountry = marketplaceBrandCountry;
    }

    public String getMarketplaceBrandDescription() {
        return marketplaceBrandDescription;
    }

    public void setMarketplaceBrandDescription(String marketplaceBrandDescription) {
        this.marketplaceBrandDescription = marketplaceBrandDescription;
    }

    public ArrayList<com.norvirex.norvirex.model.Media> getMediaList() {
        return mediaList;
    }

    public void setMediaList(ArrayList<com.norvirex.norvirex.model.Media> mediaList) {
        this.mediaList = mediaList;
    }

    public Integer getTotalViews() {
        return totalViews;
    }

    public void setTotalViews(Integer totalViews) {
        this.totalViews = totalViews;
    }
}
