package com.norvirex.norvirex.model;

import com.google.gson.annotations.SerializedName;

/** The suggested (or actual) batting order of a match: the graph's config with a title per position, the match, and each team's players by position. */
public class SuggestedBattingOrder {
    @SerializedName("graph_config")
    public GraphConfig graphConfig;
    @SerializedName("match_info")
    public MatchInfo matchInfo;
    @SerializedName("graph_data")
    public GraphData graphDataSuggestedBatting;

    public GraphConfig getGraphConfig() {
        return graphConfig;
    }

    public MatchInfo getMatchInfo() {
        return matchInfo;
    }

    /** Each team's batting order, position by position. */
    public static class GraphData {
        @SerializedName("team_a")
        public TeamSuggestedBattingOrder teamA;
        @SerializedName("team_b")
        public TeamSuggestedBattingOrder teamB;
    }
}
