package com.norvirex.norvirex.api.request;

/** The JSON body that ApiService sends under this name: the fields the screens set, by name. */
public class UpdatePushToken {

    public Object token;

    public UpdatePushToken(Object token) {
        this.token = token;
    }
}
