package com.norvirex.norvirex.marketplace.model;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

/** A market place category with its icon and its sub categories, as the form data lists them. */
public class CategoryData {
    @SerializedName(value = "category_master_id", alternate = {"category_id"})
    private Integer categoryMasterId;
    @SerializedName("category_name")
    private String categoryName;
    @SerializedName("category_photo")
    private String categoryPhoto;
    @SerializedName("sub_category_data")
    private List<SubCategoryData> subCategoryData = new ArrayList<>();
    /** Set by the category list when one of its sub categories is picked; not part of the server data. */
    private boolean isSelected;

    public Integer getCategoryMasterId() {
        return categoryMasterId;
    }

    public String getCategoryName() {
        return categoryName;
    }

    public String getCategoryPhoto() {
        return categoryPhoto;
    }

    public List<SubCategoryData> getSubCategoryData() {
        return subCategoryData;
    }

    public boolean isSelected() {
        return isSelected;
    }

    public void setSelected(boolean selected) {
        isSelected = selected;
    }
}
