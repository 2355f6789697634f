package com.norvirex.norvirex.model;

import com.google.gson.annotations.SerializedName;
import java.util.ArrayList;
import java.util.List;

/** The best batsmen (or bowlers) of each team of a match, with the graph's config. */
public class GraphDataBestBatsman {
    @SerializedName("graph_config")
    public GraphConfig graphConfig;
    @SerializedName("team_a")
    public ArrayList<TopThreeBatsmanData> teamA;
    @SerializedName("team_b")
    public ArrayList<TopThreeBatsmanData> teamB;

    public GraphDataBestBatsman() {
    }

    public GraphConfig getGraphConfig() {
        return graphConfig;
    }

    public void setGraphConfig(GraphConfig graphConfig) {
        this.graphConfig = graphConfig;
    }

    public ArrayList<TopThreeBatsmanData> getTeamA() {
        return teamA;
    }

    public void setTeamA(ArrayList<TopThreeBatsmanData> teamA) {
        this.teamA = teamA;
    }

    public ArrayList<TopThreeBatsmanData> getTeamB() {
        return teamB;
    }

    public void setTeamB(ArrayList<TopThreeBatsmanData> teamB) {
        this.teamB = teamB;
    }
}
