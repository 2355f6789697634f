package com.norvirex.norvirex.model;

import com.google.gson.annotations.SerializedName;

/**
 * One example of a premium feature page: a picture, and what a tap on it opens (action_type "pdf",
 * "app" or "url" with a link, "match", "tournament" or "news_details" with an id).
 */
public class Content {
    @SerializedName("title")
    public String title;
    @SerializedName("media_url")
    public String mediaUrl;
    @SerializedName("action")
    public String action;
    @SerializedName("action_type")
    public String actionType;

    public String getAction() {
        return action;
    }

    public String getActionType() {
        return actionType;
    }
}
