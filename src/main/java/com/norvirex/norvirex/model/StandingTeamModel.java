package com.norvirex.norvirex.model;

import com.google.gson.annotations.SerializedName;

/** A team's row of a points table. */
public class StandingTeamModel {
    @SerializedName("team_id")
    public int teamId;
    @SerializedName("team_name")
    public String teamName;
    @SerializedName("net_rr")
    public String netRr;
    @SerializedName("points")
    public int points;

    public StandingTeamModel() {
    }

    public String getTeamName() {
        return teamName;
    }

    public void setTeamName(String teamName) {
        this.teamName = teamName;
    }

    public String getNetRr() {
        return netRr;
    }

    public void setNetRr(String netRr) {
        this.netRr = netRr;
    }

    public int getPoints() {
        return points;
    }

    public void setPoints(int points) {
        this.points = points;
    }
}
