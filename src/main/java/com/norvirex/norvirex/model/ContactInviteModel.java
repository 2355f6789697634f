package com.norvirex.norvirex.model;

import org.json.JSONObject;

/** A phone contact who is not on the app yet (ContactsInviteFragment): name, number and whether an invite went out. */
public class ContactInviteModel {
    public String contactName;
    public String countryCode;
    public String mobile;
    public boolean invite;

    public ContactInviteModel(JSONObject json) {
        contactName = json.optString("contact_name");
        countryCode = json.optString("country_code");
        mobile = json.optString("mobile");
        invite = json.optInt("is_invite") == 1;
    }

    public boolean isInvite() {
        return invite;
    }

    public void setInvite(boolean invite) {
        this.invite = invite;
    }
}
