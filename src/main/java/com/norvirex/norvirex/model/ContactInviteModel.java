package com.norvirex.norvirex.model;

import com.google.gson.annotations.SerializedName;
import org.json.JSONObject;

/** A phone contact the user can invite to the app, and whether he was invited already. */
public class ContactInviteModel {
    @SerializedName("contact_name")
    public String contactName;
    @SerializedName("country_code")
    public String countryCode;
    @SerializedName("mobile")
    public String mobile;
    @SerializedName("is_invite")
    public boolean isInvite;

    public ContactInviteModel() {
    }

    public ContactInviteModel(JSONObject json) {
        if (json == null) return;
        contactName = json.optString("contact_name");
        countryCode = json.optString("country_code");
        mobile = json.optString("mobile");
        isInvite = json.optInt("is_invite") == 1 || json.optBoolean("is_invite");
    }

    public String getContactName() {
        return contactName;
    }

    public void setContactName(String contactName) {
        this.contactName = contactName;
    }

    public String getCountryCode() {
        return countryCode;
    }

    public void setCountryCode(String countryCode) {
        this.countryCode = countryCode;
    }

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public boolean isInvite() {
        return isInvite;
    }

    public void setInvite(boolean isInvite) {
        this.isInvite = isInvite;
    }
}
