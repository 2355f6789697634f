package com.norvirex.norvirex.api.request;

/** The JSON body that ApiService sends under this name: the fields the screens set, by name. */
public class CheckPlayerExistRequest {

    public Object countryCode;
    public Object mobile;
    public Object name;

    public CheckPlayerExistRequest(Object countryCode, Object mobile, Object name) {
        this.countryCode = countryCode;
        this.mobile = mobile;
        this.name = name;
    }
}
