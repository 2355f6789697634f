package com.norvirex.norvirex.model;

import com.google.gson.annotations.SerializedName;

/** A role that a user can choose when hosting or joining a tournament, with the texts of its card and buttons. */
public class ChooseYourRole {
    @SerializedName("role")
    public String role;
    @SerializedName("title")
    public String title;
    @SerializedName("role_text")
    public String roleText;
    @SerializedName("primary_button_text")
    public String primaryButtonText;
    @SerializedName("secondary_button_text")
    public String secondaryButtonText;

    @Override
    public String toString() {
        return role + ": " + title;
    }
}
