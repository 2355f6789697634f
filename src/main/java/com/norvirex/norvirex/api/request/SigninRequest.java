package com.norvirex.norvirex.api.request;

/** The JSON body that ApiService sends under this name: the fields the screens set, by name. */
public class SigninRequest {

    public Object mobile;
    public Object countryCode;
    public Object countryId;
    public Object email;

    public SigninRequest(Object mobile, Object countryCode, Object countryId) {
        this.mobile = mobile;
        this.countryCode = countryCode;
        this.countryId = countryId;
    }

    public SigninRequest(Object mobile, Object countryCode, Object countryId, Object email) {
        this.mobile = mobile;
        this.countryCode = countryCode;
        this.countryId = countryId;
        this.email = email;
    }
}
