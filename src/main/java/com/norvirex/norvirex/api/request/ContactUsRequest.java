package com.norvirex.norvirex.api.request;

import com.google.gson.annotations.SerializedName;

/** The contact-us form sent to the backend: who writes, how to reach them, what about (the contact type) and the message. */
public class ContactUsRequest {
    @SerializedName("name")
    public String name;
    @SerializedName("mobile")
    public String mobile;
    @SerializedName("email")
    public String email;
    @SerializedName("type")
    public String type;
    @SerializedName("message")
    public String message;

    public ContactUsRequest(String name, String mobile, String email, String type, String message) {
        this.name = name;
        this.mobile = mobile;
        this.email = email;
        this.type = type;
        this.message = message;
    }
}
