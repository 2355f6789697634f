package com.norvirex.norvirex.model;

import org.json.JSONObject;

/**
 * One notification of the user's list, built from the backend's JSON: what it is about (type,
 * sub-type and the id of the match, tournament, team, player or feed post), its text, picture and
 * time, and whether it has been read ("READ" / "UNREAD").
 */
public class NotificationModel {
    private int notificationId;
    private String type;
    private String subType;
    private String id;
    private int mappingId;
    private String newsfeedId;
    private String replyId;
    private String message;
    private String photo;
    private String ago;
    private String status;

    public NotificationModel(JSONObject json) {
        notificationId = json.optInt("notification_id", json.optInt("id"));
        type = json.optString("type");
        subType = json.optString("sub_type");
        id = json.optString("type_id", json.optString("id"));
        mappingId = json.optInt("mapping_id");
        newsfeedId = json.optString("newsfeed_id");
        replyId = json.optString("reply_id");
        message = json.optString("message", json.optString("title"));
        photo = json.optString("photo");
        ago = json.optString("ago", json.optString("created_date"));
        status = json.optString("status", "UNREAD");
    }

    public int getNotificationId() {
        return notificationId;
    }

    public String getType() {
        return type;
    }

    public String getSubType() {
        return subType;
    }

    public String getId() {
        return id;
    }

    public int getMappingId() {
        return mappingId;
    }

    public String getNewsfeedId() {
        return newsfeedId;
    }

    public String getReplyId() {
        return replyId;
    }

    public String getMessage() {
        return message;
    }

    public String getPhoto() {
        return photo;
    }

    public String getAgo() {
        return ago;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }
}
