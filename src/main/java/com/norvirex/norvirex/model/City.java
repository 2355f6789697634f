package com.norvirex.norvirex.model;

import android.content.ContentValues;
import android.database.Cursor;
import android.os.Parcel;
import android.os.Parcelable;
import app.core.main.db.CityColumns;
import com.google.gson.annotations.SerializedName;
import org.json.JSONObject;

/** A city: of the master data (kept in the local database) or of a list the backend sends with its active users. Two cities are equal when their ids are. */
public class City implements Parcelable {
    @SerializedName("pk_city_id")
    public int pkCityId;
    @SerializedName("city_name")
    public String cityName;
    @SerializedName("fk_state_id")
    public int fkStateId;
    @SerializedName("active_users")
    public int activeUsers;

    public City() {
    }

    public City(JSONObject json) {
        if (json == null) return;
        fkStateId = json.optInt("fk_state_id");
        activeUsers = json.optInt("active_users");
        pkCityId = json.optInt("pk_city_id", json.optInt("city_id"));
        cityName = json.optString("city_name", json.optString("name"));
    }

    /** Reads a row that getContentValue() wrote. */
    public City(Cursor c) {
        pkCityId = c.getInt(c.getColumnIndexOrThrow(CityColumns.ID));
        cityName = c.getString(c.getColumnIndexOrThrow(CityColumns.CITY_NAME));
        fkStateId = c.getInt(c.getColumnIndexOrThrow(CityColumns.FK_STATE_ID));
    }

    public ContentValues getContentValue() {
        ContentValues values = new ContentValues();
        values.put(CityColumns.ID, pkCityId);
        values.put(CityColumns.CITY_NAME, cityName);
        values.put(CityColumns.FK_STATE_ID, fkStateId);
        return values;
    }

    protected City(Parcel in) {
        pkCityId = in.readInt();
        cityName = in.readString();
        fkStateId = in.readInt();
        activeUsers = in.readInt();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(pkCityId);
        dest.writeString(cityName);
        dest.writeInt(fkStateId);
        dest.writeInt(activeUsers);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<City> CREATOR = new Creator<City>() {
        @Override
        public City createFromParcel(Parcel in) {
            return new City(in);
        }

        @Override
        public City[] newArray(int size) {
            return new City[size];
        }
    };

    public int getPkCityId() {
        return pkCityId;
    }

    public void setPkCityId(int pkCityId) {
        this.pkCityId = pkCityId;
    }

    public String getCityName() {
        return cityName;
    }

    public void setCityName(String cityName) {
        this.cityName = cityName;
    }

    public int getFkStateId() {
        return fkStateId;
    }

    public void setFkStateId(int fkStateId) {
        this.fkStateId = fkStateId;
    }

    public int getActiveUsers() {
        return activeUsers;
    }

    public void setActiveUsers(int activeUsers) {
        this.activeUsers = activeUsers;
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof City && ((City) o).pkCityId == pkCityId;
    }

    @Override
    public int hashCode() {
        return pkCityId;
    }

    @Override
    public String toString() {
        return cityName;
    }
}
