package com.norvirex.norvirex.api.request;

/** The JSON body that ApiService sends under this name: the fields the screens set, by name. */
public class ResendOtpRequest {

    public Object mobile;
    public Object countryCode;
    public Object email;

    public ResendOtpRequest(Object mobile, Object countryCode) {
        this.mobile = mobile;
        this.countryCode = countryCode;
    }

    public ResendOtpRequest(Object mobile, Object countryCode, Object email) {
        this.mobile = mobile;
        this.countryCode = countryCode;
        this.email = email;
    }
}
