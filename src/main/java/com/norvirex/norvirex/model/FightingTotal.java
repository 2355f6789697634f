package com.norvirex.norvirex.model;

import com.google.gson.annotations.SerializedName;
import java.util.ArrayList;

/** The fighting total of a match: the graph's config, the match, a card for the ground and each team, and the overs it can be filtered by (-1: two innings). */
public class FightingTotal {
    @SerializedName("graph_config")
    public GraphConfig graphConfig;
    @SerializedName("match_info")
    public MatchInfo matchInfo;
    @SerializedName("graph_data")
    public GraphData graphData;
    @SerializedName("filter_data")
    public FilterData filterData;

    public static class GraphData {
        @SerializedName("ground")
        public FightingTotalTeamGround ground;
        @SerializedName("team_a")
        public FightingTotalTeamGround teamA;
        @SerializedName("team_b")
        public FightingTotalTeamGround teamB;
    }

    public static class FilterData {
        @SerializedName("overs")
        public ArrayList<Float> overs;
    }
}
