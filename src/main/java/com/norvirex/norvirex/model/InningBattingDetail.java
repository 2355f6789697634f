package com.norvirex.norvirex.model;

import com.google.gson.annotations.SerializedName;

/** A batsman's line of a full scorecard: runs, balls, fours, sixes, minutes, strike rate and how he got out. */
public class InningBattingDetail {
    @SerializedName("player_id")
    public int plyearId;
    @SerializedName("player_name")
    public String playerName;
    @SerializedName("out_type")
    public String outType;
    @SerializedName("total_run")
    public int totalRun;
    @SerializedName("total_ball")
    public int totalBall;
    @SerializedName("four_run")
    public int fourRun;
    @SerializedName("six_run")
    public int sixRun;
    @SerializedName("minutes")
    public int minutes;
    @SerializedName("strick")
    public float strick;

    public InningBattingDetail() {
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

    public String getOutType() {
        return outType;
    }

    public void setOutType(String outType) {
        this.outType = outType;
    }

    public int getTotalRun() {
        return totalRun;
    }

    public void setTotalRun(int totalRun) {
        this.totalRun = totalRun;
    }

    public int getTotalBall() {
        return totalBall;
    }

    public void setTotalBall(int totalBall) {
        this.totalBall = totalBall;
    }

    public int getFourRun() {
        return fourRun;
    }

    public void setFourRun(int fourRun) {
        this.fourRun = fourRun;
    }

    public int getSixRun() {
        return sixRun;
    }

    public void setSixRun(int sixRun) {
        this.sixRun = sixRun;
    }

    public int getMinutes() {
        return minutes;
    }

    public void setMinutes(int minutes) {
        this.minutes = minutes;
    }

    public float getStrick() {
        return strick;
    }

    public void setStrick(float strick) {
        this.strick = strick;
    }
}
