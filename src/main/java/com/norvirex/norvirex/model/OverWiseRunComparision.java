package com.norvirex.norvirex.model;

import com.google.gson.annotations.SerializedName;
import java.util.ArrayList;

/** The over-wise run comparison of a live match: the graph's config, the match, each team's score by over, and statements about it. */
public class OverWiseRunComparision {
    @SerializedName("graph_config")
    public GraphConfig graphConfig;
    @SerializedName("match_info")
    public MatchInfo matchInfo;
    @SerializedName("graph_data")
    public ArrayList<MatchGraphData> graphData = new ArrayList<>();
    @SerializedName("statement")
    public ArrayList<String> statement = new ArrayList<>();
}
