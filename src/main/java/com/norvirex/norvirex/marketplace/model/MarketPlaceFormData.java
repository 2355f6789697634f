package com.norvirex.norvirex.marketplace.model;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

/**
 * The form data of the market place: the category tree that a post or a brand ad banner is filed
 * under, and for a banner the titles of its form and the feed positions it may take.
 */
public class MarketPlaceFormData {
    @SerializedName("category_data")
    private List<CategoryData> categoryData = new ArrayList<>();
    @SerializedName("category_title")
    private String categoryTitle;
    @SerializedName("banner_add_title")
    private String bannerAddTitle;
    @SerializedName("positions")
    private List<Integer> positions = new ArrayList<>();

    public List<CategoryData> getCategoryData() {
        return categoryData;
    }

    public String getCategoryTitle() {
        return categoryTitle;
    }

    public String getBannerAddTitle() {
        return bannerAddTitle;
    }

    public List<Integer> getPositions() {
        return positions;
    }
}
