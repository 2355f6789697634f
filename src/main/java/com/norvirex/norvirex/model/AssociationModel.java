package com.norvirex.norvirex.model;

import org.json.JSONObject;

/** An association (or club) as the associations list shows it: its id, name, logo and city. */
public class AssociationModel {
    public String associationId;
    public String name;
    public String logo;
    public String cityName;

    public AssociationModel(JSONObject json) {
        associationId = json.optString("association_id");
        name = json.optString("name");
        logo = json.optString("logo");
        cityName = json.optString("city_name");
    }

    public String getAssociationId() {
        return associationId;
    }

    public String getName() {
        return name;
    }

    public String getLogo() {
        return logo;
    }

    public String getCityName() {
        return cityName;
    }
}
