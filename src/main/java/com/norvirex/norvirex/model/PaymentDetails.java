package com.norvirex.norvirex.model;

import com.google.gson.annotations.SerializedName;
import java.util.ArrayList;
import java.util.List;

/** The user's pro subscription: its title, whether it renews, and the devices registered on it with a note about them. */
public class PaymentDetails {
    @SerializedName("title")
    public String title;
    /** 1 when the plan is to be renewed, with renew_text saying so. */
    @SerializedName("is_renew")
    public Integer isRenew;
    @SerializedName("renew_text")
    public String renewText;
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

    public Integer isRenew() {
        return isRenew;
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
