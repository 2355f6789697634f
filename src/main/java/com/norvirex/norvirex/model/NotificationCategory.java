package com.norvirex.norvirex.model;

import org.json.JSONObject;

/** One row of the notification settings: a category, or a sub-category of one, and whether it is switched on. */
public class NotificationCategory {
    public int categoryId;
    public int subCategoryId;
    public String categoryName;
    public String categoryDescription;
    public String subCategoryName;
    public String subCategoryDesc;
    public String photo;
    public boolean isActive;

    public NotificationCategory(JSONObject json) {
        categoryId = json.optInt("category_id");
        subCategoryId = json.optInt("sub_category_id", json.optInt("subcategory_id"));
        categoryName = json.optString("category_name");
        categoryDescription = json.optString("category_description");
        subCategoryName = json.optString("sub_category_name");
        subCategoryDesc = json.optString("sub_category_desc", json.optString("sub_category_description"));
        photo = json.optString("photo");
        isActive = json.optInt("is_active", json.optInt("is_enable")) == 1;
    }
}
