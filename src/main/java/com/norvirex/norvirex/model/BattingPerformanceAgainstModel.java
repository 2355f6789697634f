package com.norvirex.norvirex.model;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/** The performance-against card of the batting tab: the batsman's runs against spin and pace. */
public class BattingPerformanceAgainstModel {
    @SerializedName("graph_config")
    public GraphConfig graphConfig;
    @SerializedName("graph_data")
    public List<BattingPerformanceAgainstData> graphData;
}
