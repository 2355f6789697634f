package com.norvirex.norvirex.model;

import com.google.gson.annotations.SerializedName;
import java.util.ArrayList;
import java.util.List;

/** The user's pro subscription: its title, whether it renews, and the devices registered on it with a note about them. */
public class PaymentDetails {
    @SerializedName("title")
    public String title;
    @SerializedName("is_renew")
    public String isRenew;
    @SerializedName("device_note")
    public String deviceNote;
    @SerializedName("devices")
    public ArrayList<Device> devices;

    public PaymentDetails() {
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getIsRenew() {
        return isRenew;
    }

    public void setIsRenew(String isRenew) {
        this.isRenew = isRenew;
    }

    public String getDeviceNote() {
        return deviceNote;
    }

    public void setDeviceNote(String deviceNote) {
        this.deviceNote = deviceNote;
    }

    public ArrayList<Device> getDevices() {
        return devices;
    }

    public void setDevices(ArrayList<Device> devices) {
        this.devices = devices;
    }
}
