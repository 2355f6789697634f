package com.norvirex.norvirex.model;

import com.google.gson.annotations.SerializedName;

/** A bowler's line of a full scorecard: overs, maidens, runs, wickets, wides, no balls and economy. */
public class InningBowlingDetail {
    @SerializedName("player_id")
    public int plyearId;
    @SerializedName("player_name")
    public String playerName;
    @SerializedName("total_over")
    public String totalOver;
    @SerializedName("maiden")
    public int maiden;
    @SerializedName("total_run")
    public int totalRun;
    @SerializedName("total_wkt")
    public int totalWkt;
    @SerializedName("extra_type_run_wide")
    public int extraTypeRunWide;
    @SerializedName("extra_type_run_no_ball")
    public int extraTypeRunNoBall;
    @SerializedName("extra_run")
    public int extraRun;
    @SerializedName("economy")
    public float economy;

    public InningBowlingDetail() {
    }

    public int getPlyearId() {
        return plyearId;
    }

    public void setPlyearId(int plyearId) {
        this.plyearId = plyearId;
    }

    public String getPlayerName() {
        return playerName;
    }

    public void setPlayerName(String playerName) {
        this.playerName = playerName;
    }

    public String getTotalOver() {
        return totalOver;
    }

    public void setTotalOver(String totalOver) {
        this.totalOver = totalOver;
    }

    public int getMaiden() {
        return maiden;
    }

    public void setMaiden(int maiden) {
        this.maiden = maiden;
    }

    public int getTotalRun() {
        return totalRun;
    }

    public void setTotalRun(int totalRun) {
        this.totalRun = totalRun;
    }

    public int getTotalWkt() {
        return totalWkt;
    }

    public void setTotalWkt(int totalWkt) {
        this.totalWkt = totalWkt;
    }

    public int getExtraTypeRunWide() {
        return extraTypeRunWide;
    }

    public void setExtraTypeRunWide(int extraTypeRunWide) {
        this.extraTypeRunWide = extraTypeRunWide;
    }

    public int getExtraTypeRunNoBall() {
        return extraTypeRunNoBall;
    }

    public void setExtraTypeRunNoBall(int extraTypeRunNoBall) {
        this.extraTypeRunNoBall = extraTypeRunNoBall;
    }

    public int getExtraRun() {
        return extraRun;
    }

    public void setExtraRun(int extraRun) {
        this.extraRun = extraRun;
    }

    public float getEconomy() {
        return economy;
    }

    public void setEconomy(float economy) {
        this.economy = economy;
    }
}
