package com.norvirex.norvirex.model;

import com.google.gson.annotations.SerializedName;

/** The outcome of all matches on the ground of an upcoming match: the graph's config, and the match with the counts won batting and bowling first. */
public class OutcomOfAllMatches {
    @SerializedName("graph_config")
    public GraphConfig graphConfig;
    @SerializedName("match_info")
    public MatchInfo matchInfo;
}
