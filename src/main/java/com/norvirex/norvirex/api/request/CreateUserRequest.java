package com.norvirex.norvirex.api.request;

/** The JSON body that ApiService sends under this name: the fields the screens set, by name. */
public class CreateUserRequest {

    public Object countryCode;
    public Object countryId;
    public Object mobile;
    public Object name;
    public Object cityId;

    public CreateUserRequest(Object countryCode, Object countryId, Object mobile, Object name, Object cityId) {
        this.countryCode = countryCode;
        this.countryId = countryId;
        this.mobile = mobile;
        this.name = name;
        this.cityId = cityId;
    }
}
