package com.norvirex.norvirex.model;

import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.google.gson.Gson;
import com.google.gson.annotations.SerializedName;

/** One chat message of a match, sent to the match's MQTT topic as JSON (toString). The item type places it: 11 the user's own (right), 22 another's (left). */
public class MatchChat implements MultiItemEntity {
    @SerializedName("topic")
    public String topic;
    @SerializedName("text_msg")
    public String textMsg;
    @SerializedName("user_name")
    public String userName;
    @SerializedName("photo_url")
    public String photoUrl;
    @SerializedName("created_data")
    public String createdData;
    public transient int itemType;

    public MatchChat() {
    }

    public String getTopic() {
        return topic;
    }

    public void setTopic(String topic) {
        this.topic = topic;
    }

    public String getTextMsg() {
        return textMsg;
    }

    public void setTextMsg(String textMsg) {
        this.textMsg = textMsg;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getPhotoUrl() {
        return photoUrl;
    }

    public void setPhotoUrl(String photoUrl) {
        this.photoUrl = photoUrl;
    }

    public String getCreatedData() {
        return createdData;
    }

    public void setCreatedData(String createdData) {
        this.createdData = createdData;
    }

    public int getItemType() {
        return itemType;
    }

    public void setItemType(int itemType) {
        this.itemType = itemType;
    }

    /** The message as it is published: its JSON. */
    @Override
    public String toString() {
        return new Gson().toJson(this);
    }
}
