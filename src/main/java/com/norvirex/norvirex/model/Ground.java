package com.norvirex.norvirex.model;

import android.content.ContentValues;
import android.os.Parcel;
import android.os.Parcelable;
import app.core.main.db.GroundTable;
import com.google.gson.annotations.SerializedName;
import org.json.JSONObject;

/** A ground: of the master data (kept in the local grounds table), or found near a place with its distance. */
public class Ground implements Parcelable {
    @SerializedName("pk_ground_id")
    public int pkGroundId;
    @SerializedName("ground_name")
    public String groundName;
    @SerializedName("fk_city_id")
    public int fkCityId;
    @SerializedName("latitude")
    public double latitude;
    @SerializedName("longitude")
    public double longitude;
    @SerializedName("distance")
    public String distance;
    @SerializedName("is_active")
    public int isActive;
    @SerializedName("match_count")
    public int matchCount;
    @SerializedName("is_selected")
    public boolean isSelected;

    public Ground() {
    }

    public Ground(JSONObject json) {
        if (json == null) return;
        pkGroundId = json.optInt("pk_ground_id");
        groundName = json.optString("ground_name");
        fkCityId = json.optInt("fk_city_id");
        latitude = json.optDouble("latitude", 0);
        longitude = json.optDouble("longitude", 0);
        distance = json.optString("distance");
        isActive = json.optInt("is_active");
        matchCount = json.optInt("match_count");
    }

    public ContentValues getContentValue() {
        ContentValues values = new ContentValues();
        values.put(GroundTable.PK_GROUND_ID, pkGroundId);
        values.put(GroundTable.GROUND_NAME, groundName);
        values.put(GroundTable.FK_CITY_ID, fkCityId);
        values.put("latitude", latitude);
        values.put("longitude", longitude);
        values.put("is_active", isActive);
        return values;
    }

    protected Ground(Parcel in) {
        pkGroundId = in.readInt();
        groundName = in.readString();
        fkCityId = in.readInt();
        latitude = in.readDouble();
        longitude = in.readDouble();
        distance = in.readString();
        isActive = in.readInt();
        matchCount = in.readInt();
        isSelected = in.readByte() != 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(pkGroundId);
        dest.writeString(groundName);
        dest.writeInt(fkCityId);
        dest.writeDouble(latitude);
        dest.writeDouble(longitude);
        dest.writeString(distance);
        dest.writeInt(isActive);
        dest.writeInt(matchCount);
        dest.writeByte((byte) (isSelected ? 1 : 0));
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<Ground> CREATOR = new Creator<Ground>() {
        @Override
        public Ground createFromParcel(Parcel in) {
            return new Ground(in);
        }

        @Override
        public Ground[] newArray(int size) {
            return new Ground[size];
        }
    };

    public int getPkGroundId() {
        return pkGroundId;
    }

    public void setPkGroundId(int pkGroundId) {
        this.pkGroundId = pkGroundId;
    }

    public String getGroundName() {
        return groundName;
    }

    public void setGroundName(String groundName) {
        this.groundName = groundName;
    }

    public int getFkCityId() {
        return fkCityId;
    }

    public void setFkCityId(int fkCityId) {
        this.fkCityId = fkCityId;
    }

    public double getLatitude() {
        return latitude;
    }

    public void setLatitude(double latitude) {
        this.latitude = latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    public void setLongitude(double longitude) {
        this.longitude = longitude;
    }

    public String getDistance() {
        return distance;
    }

    public void setDistance(String distance) {
        this.distance = distance;
    }

    public int getIsActive() {
        return isActive;
    }

    public void setIsActive(int isActive) {
        this.isActive = isActive;
    }

    public int getMatchCount() {
        return matchCount;
    }

    public void setMatchCount(int matchCount) {
        this.matchCount = matchCount;
    }

    public boolean isSelected() {
        return isSelected;
    }

    public void setSelected(boolean isSelected) {
        this.isSelected = isSelected;
    }

    public Ground(int pkGroundId, String groundName, int fkCityId) {
        this.pkGroundId = pkGroundId;
        this.groundName = groundName;
        this.fkCityId = fkCityId;
    }
}
