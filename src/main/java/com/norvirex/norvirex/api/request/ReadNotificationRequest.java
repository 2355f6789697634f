package com.norvirex.norvirex.api.request;

/** The JSON body that ApiService sends under this name: the fields the screens set, by name. */
public class ReadNotificationRequest {

    public Object notificationId;

    public ReadNotificationRequest(Object notificationId) {
        this.notificationId = notificationId;
    }
}
