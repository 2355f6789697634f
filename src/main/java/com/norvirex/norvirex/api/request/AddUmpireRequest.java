package com.norvirex.norvirex.api.request;

/** The JSON body that ApiService sends under this name: the fields the screens set, by name. */
public class AddUmpireRequest {

    public Object name;
    public Object cityId;
    public Object serviceId;
    public Object phone;
    public Object matchCount;
    public Object pricePerMatch;
    public Object pricePerDay;
    public Object experience;
    public Object serviceType;

    public AddUmpireRequest(Object name, Object cityId, Object serviceId, Object phone, Object matchCount, Object pricePerMatch, Object pricePerDay, Object experience, Object serviceType) {
        this.name = name;
        this.cityId = cityId;
        this.serviceId = serviceId;
        this.phone = phone;
        this.matchCount = matchCount;
        this.pricePerMatch = pricePerMatch;
        this.pricePerDay = pricePerDay;
        this.experience = experience;
        this.serviceType = serviceType;
    }
}
