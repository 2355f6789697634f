package com.norvirex.norvirex.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

/** A device registered on the user's pro plan. */
public class Device implements Parcelable {
    @SerializedName("tracker_id")
    public Integer trackerId;
    @SerializedName("device_id")
    public String deviceId;
    @SerializedName("device_info")
    public String deviceInfo;

    public Device() {
    }

    protected Device(Parcel in) {
        trackerId = (Integer) in.readValue(Integer.class.getClassLoader());
        deviceId = in.readString();
        deviceInfo = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeValue(trackerId);
        dest.writeString(deviceId);
        dest.writeString(deviceInfo);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<Device> CREATOR = new Creator<Device>() {
        @Override
        public Device createFromParcel(Parcel in) {
            return new Device(in);
        }

        @Override
        public Device[] newArray(int size) {
            return new Device[size];
        }
    };

    public Integer getTrackerId() {
        return trackerId;
    }

    public void setTrackerId(Integer trackerId) {
        this.trackerId = trackerId;
    }

    public String getDeviceId() {
        return deviceId;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    public String getDeviceInfo() {
        return deviceInfo;
    }

    public void setDeviceInfo(String deviceInfo) {
        this.deviceInfo = deviceInfo;
    }
}
