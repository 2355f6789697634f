package com.norvirex.norvirex.model;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/** The top five partnerships card: a player's biggest partnerships, with both partners' runs. */
public class TopFivePartnershipData {
    @SerializedName("graph_config")
    public GraphConfig graphConfig;
    @SerializedName("graph_data")
    public List<Partnership> topFivePartnerships;

    /** One partnership: the match, the two partners, their runs and the partnership's runs and balls. */
    public static class Partnership {
        @SerializedName("match_id")
        public Integer matchId;
        @SerializedName("player_a_name")
        public String playerAName;
        @SerializedName("player_a_runs")
        public String playerARuns;
        @SerializedName("player_b_name")
        public String playerBName;
        @SerializedName("player_b_runs")
        public String playerBRuns;
        @SerializedName("runs")
        public String runs;
        @SerializedName("balls")
        public String balls;
    }
}
