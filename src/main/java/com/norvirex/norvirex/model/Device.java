package com.norvirex.norvirex.model;

import com.google.gson.annotations.SerializedName;

/** A device registered on the user's pro plan. */
public class Device {
    @SerializedName("tracker_id")
    public Integer trackerId;
    @SerializedName("device_id")
    public String deviceId;
    @SerializedName("device_info")
    public String deviceInfo;

    public Device() {
    }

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
