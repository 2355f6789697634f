package com.norvirex.norvirex.api.request;

/** The JSON body that ApiService sends under this name: the fields the screens set, by name. */
public class CreatePlayerViaNationalIdRequestKt {

    public Object ids;
    public Object name;
    public Object sportType;
    public Object schoolId;
    public Object nationalId;
    public Object teamId;
    public Object mobile;
    public Object associationId;

    public CreatePlayerViaNationalIdRequestKt(Object ids, Object name, Object sportType, Object schoolId, Object nationalId, Object teamId, Object mobile, Object associationId) {
        this.ids = ids;
        this.name = name;
        this.sportType = sportType;
        this.schoolId = schoolId;
        this.nationalId = nationalId;
        this.teamId = teamId;
        this.mobile = mobile;
        this.associationId = associationId;
    }
}
