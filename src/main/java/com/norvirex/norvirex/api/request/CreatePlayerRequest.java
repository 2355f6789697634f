package com.norvirex.norvirex.api.request;

/** The JSON body that ApiService sends under this name: the fields the screens set, by name. */
public class CreatePlayerRequest {

    public Object countryCode;
    public Object countryId;
    public Object mobile;
    public Object name;
    public Object teamId;

    public CreatePlayerRequest(Object countryCode, Object countryId, Object mobile, Object name, Object teamId) {
        this.countryCode = countryCode;
        this.countryId = countryId;
        this.mobile = mobile;
        this.name = name;
        this.teamId = teamId;
    }
}
