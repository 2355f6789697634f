package com.norvirex.norvirex.model;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.annotations.SerializedName;

/** A team's row of a tournament group's points table: matches, won, lost, tied, no result, points, net run rate or quotient, its breakdown, and the row's place. */
public class Standing {
    @SerializedName("team_name")
    public String teamName;
    @SerializedName("matches")
    public String matches;
    @SerializedName("won")
    public String won;
    @SerializedName("lost")
    public String lost;
    @SerializedName("tied")
    public String tied;
    @SerializedName("drawn")
    public String drawn;
    @SerializedName("no_result")
    public String noResult;
    @SerializedName("points")
    public String points;
    @SerializedName("net_rr")
    public String netRr;
    @SerializedName("quotient")
    public String quotient;
    @SerializedName("more_info")
    public StandingMoreInfo moreInfo;
    @SerializedName("index")
    public int index;

    public Standing() {
    }

    public String getTeamName() {
        return teamName;
    }

    public void setTeamName(String teamName) {
        this.teamName = teamName;
    }

    public String getMatches() {
        return matches;
    }

    public void setMatches(String matches) {
        this.matches = matches;
    }

    public String getWon() {
        return won;
    }

    public void setWon(String won) {
        this.won = won;
    }

    public String getLost() {
        return lost;
    }

    public void setLost(String lost) {
        this.lost = lost;
    }

    public String getTied() {
        return tied;
    }

    public void setTied(String tied) {
        this.tied = tied;
    }

    public String getDrawn() {
        return drawn;
    }

    public void setDrawn(String drawn) {
        this.drawn = drawn;
    }

    public String getNoResult() {
        return noResult;
    }

    public void setNoResult(String noResult) {
        this.noResult = noResult;
    }

    public String getPoints() {
        return points;
    }

    public void setPoints(String points) {
        this.points = points;
    }

    public String getNetRr() {
        return netRr;
    }

    public void setNetRr(String netRr) {
        this.netRr = netRr;
    }

    public String getQuotient() {
        return quotient;
    }

    public void setQuotient(String quotient) {
        this.quotient = quotient;
    }

    public StandingMoreInfo getMoreInfo() {
        return moreInfo;
    }

    public void setMoreInfo(StandingMoreInfo moreInfo) {
        this.moreInfo = moreInfo;
    }

    public int getIndex() {
        return index;
    }

    public void setIndex(int index) {
        this.index = index;
    }

    /** A row as the backend sends it; the same form serves one-innings and two-innings tournaments. */
    public static Standing fromJson(JsonObject json, int inningNumber) {
        return new Gson().fromJson(json, Standing.class);
    }
}
