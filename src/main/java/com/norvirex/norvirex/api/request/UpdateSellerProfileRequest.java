package com.norvirex.norvirex.api.request;

import com.google.gson.annotations.SerializedName;

/** The JSON body that ApiService sends under this name: the fields the screens set, under the backend's names. */
public class UpdateSellerProfileRequest {

    @SerializedName("seller_id")
    public Object sellerId;
    public Object name;
    @SerializedName("city_id")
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
