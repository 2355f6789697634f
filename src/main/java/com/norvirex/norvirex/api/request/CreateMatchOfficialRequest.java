package com.norvirex.norvirex.api.request;

import com.google.gson.annotations.SerializedName;

/** A new official as AddNewOfficialActivity sends it: name, mobile number and service type. */
public class CreateMatchOfficialRequest {
    @SerializedName("name")
    public String name;
    @SerializedName("mobile")
    public String mobile;
    @SerializedName("country_code")
    public String countryCode;
    @SerializedName("service_type")
    public int serviceType;
}
