package com.norvirex.norvirex.model;

import java.util.ArrayList;

import com.google.gson.annotations.SerializedName;

/** The representatives of an association, grouped under a heading each (one tab per group). */
public class RepresentativeModel {
    @SerializedName("officials_data")
    public ArrayList<OfficialsData> officialsData;

    /** One group of representatives: its heading and the people in it. */
    public static class OfficialsData {
        @SerializedName("key")
        public String key;
        @SerializedName("values")
        public ArrayList<RepresentativeListModel> values;
    }
}
