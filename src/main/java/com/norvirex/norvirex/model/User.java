package com.norvirex.norvirex.model;

import android.content.ContentValues;
import app.core.main.database.PlayerTable;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.annotations.SerializedName;

/** The signed-in user, as the backend sends it at sign-in; kept as JSON in the preferences (toJson / fromJson) and as the user's own row of the local players table. */
public class User {
    @SerializedName("user_id")
    public int userId;
    @SerializedName("name")
    public String name;
    @SerializedName("email")
    public String email;
    @SerializedName("mobile")
    public String mobile;
    @SerializedName("country_code")
    public String countryCode;
    @SerializedName("country_id")
    public int countryId;
    @SerializedName("city_id")
    public int cityId;
    @SerializedName("dob")
    public String dob;
    @SerializedName("gender")
    public int gender;
    @SerializedName("profile_photo")
    public String profilePhoto;
    @SerializedName("access_token")
    public String accessToken;
    @SerializedName("is_pro")
    public int isPro;
    @SerializedName("pro_plan_type")
    public String proPlanType;
    @SerializedName("is_valid_device")
    public int isValidDevice;
    @SerializedName("is_primary_login")
    public int isPrimaryLogin;
    @SerializedName("batting_hand")
    public String battingHand;
    @SerializedName("bowling_type")
    public String bowlingType;
    @SerializedName("pk_bowling_type_id")
    public int pkBowlingTypeId;
    @SerializedName("player_role")
    public String playerRole;
    @SerializedName("pk_playing_role_id")
    public int pkPlayingRoleId;
    @SerializedName("seller_id")
    public int sellerId;
    @SerializedName("job_user_profile_id")
    public int jobUserProfileId;

    public User() {
    }

    public int getUserId() {
        return userId;
    }

    public void setUserId(int userId) {
        this.userId = userId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public String getCountryCode() {
        return countryCode;
    }

    public void setCountryCode(String countryCode) {
        this.countryCode = countryCode;
    }

    public int getCountryId() {
        return countryId;
    }

    public void setCountryId(int countryId) {
        this.countryId = countryId;
    }

    public int getCityId() {
        return cityId;
    }

    public void setCityId(int cityId) {
        this.cityId = cityId;
    }

    public String getDob() {
        return dob;
    }

    public void setDob(String dob) {
        this.dob = dob;
    }

    public int getGender() {
        return gender;
    }

    public void setGender(int gender) {
        this.gender = gender;
    }

    public String getProfilePhoto() {
        return profilePhoto;
    }

    public void setProfilePhoto(String profilePhoto) {
        this.profilePhoto = profilePhoto;
    }

    public String getAccessToken() {
        return accessToken;
    }

    public void setAccessToken(String accessToken) {
        this.accessToken = accessToken;
    }

    public int getIsPro() {
        return isPro;
    }

    public void setIsPro(int isPro) {
        this.isPro = isPro;
    }

    public String getProPlanType() {
        return proPlanType;
    }

    public void setProPlanType(String proPlanType) {
        this.proPlanType = proPlanType;
    }

    public int getIsValidDevice() {
        return isValidDevice;
    }

    public void setIsValidDevice(int isValidDevice) {
        this.isValidDevice = isValidDevice;
    }

    public int getIsPrimaryLogin() {
        return isPrimaryLogin;
    }

    public void setIsPrimaryLogin(int isPrimaryLogin) {
        this.isPrimaryLogin = isPrimaryLogin;
    }

    public String getBattingHand() {
        return battingHand;
    }

    public void setBattingHand(String battingHand) {
        this.battingHand = battingHand;
    }

    public String getBowlingType() {
        return bowlingType;
    }

    public void setBowlingType(String bowlingType) {
        this.bowlingType = bowlingType;
    }

    public int getPkBowlingTypeId() {
        return pkBowlingTypeId;
    }

    public void setPkBowlingTypeId(int pkBowlingTypeId) {
        this.pkBowlingTypeId = pkBowlingTypeId;
    }

    public String getPlayerRole() {
        return playerRole;
    }

    public void setPlayerRole(String playerRole) {
        this.playerRole = playerRole;
    }

    public int getPkPlayingRoleId() {
        return pkPlayingRoleId;
    }

    public void setPkPlayingRoleId(int pkPlayingRoleId) {
        this.pkPlayingRoleId = pkPlayingRoleId;
    }

    public int getSellerId() {
        return sellerId;
    }

    public void setSellerId(int sellerId) {
        this.sellerId = sellerId;
    }

    public int getJobUserProfileId() {
        return jobUserProfileId;
    }

    public void setJobUserProfileId(int jobUserProfileId) {
        this.jobUserProfileId = jobUserProfileId;
    }

    public static User fromJson(JsonObject json) {
        return new Gson().fromJson(json, User.class);
    }

    public JsonObject toJson() {
        return new Gson().toJsonTree(this).getAsJsonObject();
    }

    /** The user's own row of the local players table. */
    public ContentValues getContentValue() {
        ContentValues values = new ContentValues();
        values.put(PlayerTable.PK_PLAYER_ID, userId);
        values.put(PlayerTable.COLUMN_NAME, name);
        values.put("mobile", mobile);
        values.put("country_code", countryCode);
        values.put("photo", profilePhoto);
        values.put("fk_city_id", cityId);
        values.put("fk_bowling_type_id", pkBowlingTypeId);
        values.put("fk_playing_role_id", pkPlayingRoleId);
        return values;
    }
}
