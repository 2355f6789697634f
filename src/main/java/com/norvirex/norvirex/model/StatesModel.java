package com.norvirex.norvirex.model;

import android.os.Parcel;
import android.os.Parcelable;
import com.google.gson.annotations.SerializedName;
import org.json.JSONObject;

/** One statistic of a player, a team or a wagon wheel (matches, runs, fours ...): its title and value; type is the code a wagon wheel filters on; userProperty says whether it is recorded as an analytics user property. */
public class StatesModel implements Parcelable {
    @SerializedName("title")
    public String title;
    @SerializedName("value")
    public String value;
    @SerializedName("type")
    public String type;
    @SerializedName("is_user_property")
    public boolean userProperty;

    public StatesModel() {
    }

    public StatesModel(JSONObject json) {
        if (json == null) return;
        title = json.optString("title");
        value = json.optString("value");
        type = json.optString("type");
        userProperty = json.optInt("is_user_property") == 1 || json.optBoolean("is_user_property");
    }

    protected StatesModel(Parcel in) {
        title = in.readString();
        value = in.readString();
        type = in.readString();
        userProperty = in.readByte() != 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(title);
        dest.writeString(value);
        dest.writeString(type);
        dest.writeByte((byte) (userProperty ? 1 : 0));
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<StatesModel> CREATOR = new Creator<StatesModel>() {
        @Override
        public StatesModel createFromParcel(Parcel in) {
            return new StatesModel(in);
        }

        @Override
        public StatesModel[] newArray(int size) {
            return new StatesModel[size];
        }
    };

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public boolean isUserProperty() {
        return userProperty;
    }

    public void setUserProperty(boolean userProperty) {
        this.userProperty = userProperty;
    }

    public StatesModel(String title) {
        this.title = title;
    }
}
