package com.norvirex.norvirex.model;

import com.google.gson.annotations.SerializedName;

/** The extras graph of a bowler, or of two compared bowlers against all, left- and right-handed batsmen. */
public class ExtrasGraphData {
    @SerializedName("graph_config")
    public GraphConfig graphConfig;
    @SerializedName("all")
    public ExtraGraphModel all;
    /** A bowler's extras against left- and right-handed batters. */
    @SerializedName("lhb")
    public ExtraGraphModel lhb;
    @SerializedName("rhb")
    public ExtraGraphModel rhb;
    @SerializedName("player_a")
    public PlayerExtras playerA;
    @SerializedName("player_b")
    public PlayerExtras playerB;

    public ExtrasGraphData() {
    }

    public GraphConfig getGraphConfig() {
        return graphConfig;
    }

    public void setGraphConfig(GraphConfig graphConfig) {
        this.graphConfig = graphConfig;
    }

    public ExtraGraphModel getAll() {
        return all;
    }

    public void setAll(ExtraGraphModel all) {
        this.all = all;
    }

    public PlayerExtras getPlayerA() {
        return playerA;
    }

    public void setPlayerA(PlayerExtras playerA) {
        this.playerA = playerA;
    }

    public PlayerExtras getPlayerB() {
        return playerB;
    }

    public void setPlayerB(PlayerExtras playerB) {
        this.playerB = playerB;
    }

    /** One compared bowler's extras against all, left-handed and right-handed batsmen. */
    public static class PlayerExtras {
        @SerializedName("all")
        public ExtraGraphModel all;
        @SerializedName("lhb")
        public ExtraGraphModel lhb;
        @SerializedName("rhb")
        public ExtraGraphModel rhb;
    }
}
