package com.norvirex.norvirex.api.request;

/** The JSON body that ApiService sends under this name: the fields the screens set, by name. */
public class AddCoachToAcademyRequest {

    public Object name;
    public Object cityId;
    public Object academyId;
    public Object id;
    public Object mobile;
    public Object description;

    public AddCoachToAcademyRequest(Object name, Object cityId, Object academyId, Object id, Object mobile, Object description) {
        this.name = name;
        this.cityId = cityId;
        this.academyId = academyId;
        this.id = id;
        this.mobile = mobile;
        this.description = description;
    }
}
