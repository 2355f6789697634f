package com.norvirex.norvirex.model;

import android.content.ContentValues;
import android.database.Cursor;
import app.core.main.db.CountryTable;
import com.google.gson.annotations.SerializedName;
import org.json.JSONObject;

/** A country of the master data (synced at sign-up, kept in the local database): its dialling code and the length a mobile number must have there. */
public class Country {
    @SerializedName("pk_country_id")
    public int pk_CountryId;
    @SerializedName("country_name")
    public String countryName;
    @SerializedName("country_code")
    public String countryCode;
    @SerializedName("mobile_max_length")
    public int mobileMaxLength;
    @SerializedName("mobile_min_length")
    public int mobileMinLength;
    @SerializedName("is_email_login_enabled")
    public int isEmailLoginEnabled;

    public Country() {
    }

    public Country(JSONObject json) {
        if (json == null) return;
        pk_CountryId = json.optInt("pk_country_id");
        countryName = json.optString("country_name");
        countryCode = json.optString("country_code");
        mobileMaxLength = json.optInt("mobile_max_length");
        mobileMinLength = json.optInt("mobile_min_length");
        isEmailLoginEnabled = json.optInt("is_email_login_enabled");
    }

    /** Reads a row that getContentValue() wrote. */
    public Country(Cursor c) {
        pk_CountryId = c.getInt(c.getColumnIndexOrThrow(CountryTable.PK_COUNTRY_ID));
        countryName = c.getString(c.getColumnIndexOrThrow(CountryTable.COUNTRY_NAME));
        countryCode = c.getString(c.getColumnIndexOrThrow("country_code"));
        mobileMaxLength = c.getInt(c.getColumnIndexOrThrow("mobile_max_length"));
        mobileMinLength = c.getInt(c.getColumnIndexOrThrow("mobile_min_length"));
        isEmailLoginEnabled = c.getInt(c.getColumnIndexOrThrow("is_email_login_enabled"));
    }

    public ContentValues getContentValue() {
        ContentValues values = new ContentValues();
        values.put(CountryTable.PK_COUNTRY_ID, pk_CountryId);
        values.put(CountryTable.COUNTRY_NAME, countryName);
        values.put("country_code", countryCode);
        values.put("mobile_max_length", mobileMaxLength);
        values.put("mobile_min_length", mobileMinLength);
        values.put("is_email_login_enabled", isEmailLoginEnabled);
        return values;
    }

    public int getPk_CountryId() {
        return pk_CountryId;
    }

    public void setPk_CountryId(int pk_CountryId) {
        this.pk_CountryId = pk_CountryId;
    }

    public String getCountryName() {
        return countryName;
    }

    public void setCountryName(String countryName) {
        this.countryName = countryName;
    }

    public String getCountryCode() {
        return countryCode;
    }

    public void setCountryCode(String countryCode) {
        this.countryCode = countryCode;
    }

    public int getMobileMaxLength() {
        return mobileMaxLength;
    }

    public void setMobileMaxLength(int mobileMaxLength) {
        this.mobileMaxLength = mobileMaxLength;
    }

    public int getMobileMinLength() {
        return mobileMinLength;
    }

    public void setMobileMinLength(int mobileMinLength) {
        this.mobileMinLength = mobileMinLength;
    }

    public int getIsEmailLoginEnabled() {
        return isEmailLoginEnabled;
    }

    public void setIsEmailLoginEnabled(int isEmailLoginEnabled) {
        this.isEmailLoginEnabled = isEmailLoginEnabled;
    }
}
