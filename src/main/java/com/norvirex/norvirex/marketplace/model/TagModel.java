package com.norvirex.norvirex.marketplace.model;

import com.google.gson.annotations.SerializedName;
import org.json.JSONObject;

/** A tag suggested while typing a post's tags. */
public class TagModel {
    @SerializedName("tag_id")
    public Integer tagId;
    @SerializedName("tag_name")
    public String tagName;

    public TagModel() {
    }

    public TagModel(JSONObject json) {
        if (json == null) return;
        tagId = json.optInt("tag_id");
        tagName = json.optString("tag_name");
    }

    public Integer getTagId() {
        return tagId;
    }

    public void setTagId(Integer tagId) {
        this.tagId = tagId;
    }

    public String getTagName() {
        return tagName;
    }

    public void setTagName(String tagName) {
        this.tagName = tagName;
    }
}
