package com.norvirex.norvirex.api.request;

/** The JSON body that ApiService sends under this name: the fields the screens set, by name. */
public class ServicesContactLogRequest {

    public Object serviceId;
    public Object contactType;
    public Object contactNumber;
    public Object contactPersonName;

    public ServicesContactLogRequest(Object serviceId, Object contactType, Object contactNumber, Object contactPersonName) {
        this.serviceId = serviceId;
        this.contactType = contactType;
        this.contactNumber = contactNumber;
        this.contactPersonName = contactPersonName;
    }
}
