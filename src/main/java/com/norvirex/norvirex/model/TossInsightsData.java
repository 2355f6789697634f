package com.norvirex.norvirex.model;

import com.google.gson.annotations.SerializedName;

/** The toss insights of an upcoming match: the graph's config, the match, and for each team how often it won the toss and chose, and won the match after. */
public class TossInsightsData {
    @SerializedName("graph_config")
    public GraphConfig graphConfig;
    @SerializedName("match_info")
    public MatchInfo matchInfo;
    @SerializedName("graph_data")
    public GraphData graphData;

    public static class GraphData {
        @SerializedName("team_a")
        public TeamToss teamA;
        @SerializedName("team_b")
        public TeamToss teamB;
    }

    /** A team's toss record. */
    public static class TeamToss {
        @SerializedName("toss_won_bat_first")
        public int tossWonBatFirst;
        @SerializedName("toss_won_field_first")
        public int tossWonFieldFirst;
        @SerializedName("toss_won_bat_first_and_win")
        public int tossWonBatFirstAndWin;
        @SerializedName("toss_won_field_first_and_win")
        public int tossWonFieldFirstAndWin;
    }
}
