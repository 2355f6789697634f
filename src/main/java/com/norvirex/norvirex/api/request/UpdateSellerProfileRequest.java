package com.norvirex.norvirex.api.request;

/** The JSON body that ApiService sends under this name: the fields the screens set, by name. */
public class UpdateSellerProfileRequest {

    public Object sellerId;
    public Object name;
    public Object cityId;
    public Object mobile;
    public Object email;
    public Object website;

    public UpdateSellerProfileRequest(Object sellerId, Object name, Object cityId, Object mobile, Object email, Object website) {
        this.sellerId = sellerId;
        this.name = name;
        this.cityId = cityId;
        this.mobile = mobile;
        this.email = email;
        this.website = website;
    }
}
