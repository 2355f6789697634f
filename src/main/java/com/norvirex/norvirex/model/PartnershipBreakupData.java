package com.norvirex.norvirex.model;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/** The partnership breakup card: how many of a player's partnerships ended in each slot of runs, and their share. */
public class PartnershipBreakupData {
    @SerializedName("graph_config")
    public GraphConfig graphConfig;
    @SerializedName("graph_data")
    public List<Slot> partnershipsBreakup;

    /** One slot of runs, e.g. "0-25". */
    public static class Slot {
        @SerializedName("slot")
        public String slot;
        @SerializedName("total_count")
        public Integer totalCount;
        @SerializedName("percentage")
        public String percentage;
    }
}
