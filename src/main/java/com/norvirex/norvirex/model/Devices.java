package com.norvirex.norvirex.model;

import java.util.ArrayList;
import java.util.List;

/** The insights object of the side-menu data: the title and the devices registered on the pro plan. */
public class Devices {
    private String title;
    private List<Device> devices = new ArrayList<>();

    public String getTitle() {
        return title;
    }

    public List<Device> getDevices() {
        return devices;
    }
}
