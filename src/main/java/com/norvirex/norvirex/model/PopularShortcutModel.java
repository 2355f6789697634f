package com.norvirex.norvirex.model;

import com.google.gson.annotations.SerializedName;

/** A popular shortcut of the home feed: its label and the action it opens (read from the settings JSON with Gson, sent back in the user's order). */
public class PopularShortcutModel {
    @SerializedName("name")
    public String name;
    @SerializedName("action")
    public String action;
}
