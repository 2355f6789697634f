package com.norvirex.norvirex.api.request;

/** The JSON body that ApiService sends under this name: the fields the screens set, by name. */
public class SetGroundLatLongRequest {

    public Object latitude;
    public Object longitude;
    public Object groundId;

    public SetGroundLatLongRequest(Object latitude, Object longitude, Object groundId) {
        this.latitude = latitude;
        this.longitude = longitude;
        this.groundId = groundId;
    }
}
