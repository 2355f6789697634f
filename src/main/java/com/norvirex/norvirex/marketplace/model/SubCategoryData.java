package com.norvirex.norvirex.marketplace.model;

import com.google.gson.annotations.SerializedName;

/** A sub category of the market place (as "Bats" under "Equipment"); its chip shows its name. */
public class SubCategoryData {
    @SerializedName("sub_category_master_id")
    private Integer subCategoryMasterId;
    @SerializedName("sub_category_name")
    private String subCategoryName;
    /** Set by the category list when its chip is picked; not part of the server data. */
    private boolean isSelected;

    public Integer getSubCategoryMasterId() {
        return subCategoryMasterId;
    }

    public String getSubCategoryName() {
        return subCategoryName;
    }

    public boolean isSelected() {
        return isSelected;
    }

    public void setSelected(boolean selected) {
        isSelected = selected;
    }

    @Override
    public String toString() {
        return subCategoryName;
    }
}
