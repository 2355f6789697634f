package com.norvirex.norvirex.model;

import com.google.gson.annotations.SerializedName;

/**
 * The suggested bowling order of a match: the graph's config (its keys are the spells) and the match. The bowlers
 * of each spell come under graph_data, which the screens read from the raw reply.
 */
public class SuggestedBowlingOrder {
    @SerializedName("graph_config")
    public GraphConfig graphConfig;
    @SerializedName("match_info")
    public MatchInfo matchInfo;

    public GraphConfig getGraphConfig() {
        return graphConfig;
    }

    public MatchInfo getMatchInfo() {
        return matchInfo;
    }
}
