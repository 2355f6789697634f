package com.norvirex.norvirex.model;

import com.google.gson.annotations.SerializedName;

/** A chat user as stored in the realtime database under users/<userId>: the name, phone and photo of the signed-in user and the device's push token. */
public class ChatUserModel {
    @SerializedName("name")
    public String name;
    @SerializedName("phone_number")
    public String phoneNumber;
    @SerializedName("profile_url")
    public String profileUrl;
    @SerializedName("user_id")
    public String userId;
    @SerializedName("token")
    public String token;

    public ChatUserModel() {
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getPhoneNumber() {
        return phoneNumber;
    }

    public void setPhoneNumber(String phoneNumber) {
        this.phoneNumber = phoneNumber;
    }

    public String getProfileUrl() {
        return profileUrl;
    }

    public void setProfileUrl(String profileUrl) {
        this.profileUrl = profileUrl;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public ChatUserModel(String name, String phoneNumber, String profileUrl, String userId, String token) {
        this.name = name;
        this.phoneNumber = phoneNumber;
        this.profileUrl = profileUrl;
        this.userId = userId;
        this.token = token;
    }
}
