package com.norvirex.norvirex.api.request;

/** The JSON body that ApiService sends under this name: the fields the screens set, by name. */
public class SigninPinRequest {

    public Object mobile;
    public Object countryCode;
    public Object pin;

    public SigninPinRequest(Object mobile, Object countryCode, Object pin) {
        this.mobile = mobile;
        this.countryCode = countryCode;
        this.pin = pin;
    }
}
