package com.norvirex.norvirex.model;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/** The daily top performers' screen data (read with Gson): its title and the overs choices of the tennis and the leather ball tabs. */
public class DailyTopPerformersHelpModel {
    @SerializedName("title")
    public String title;
    @SerializedName("tennis")
    public List<String> tennis;
    @SerializedName("leather")
    public List<String> leather;
}
