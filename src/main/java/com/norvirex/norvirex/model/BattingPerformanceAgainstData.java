package com.norvirex.norvirex.model;

import com.google.gson.annotations.SerializedName;

/** A batsman's record against one bowling type. */
public class BattingPerformanceAgainstData {
    @SerializedName("bowling_type")
    public String bowlingType;
    @SerializedName("runs")
    public String runs;
    @SerializedName("outs")
    public String outs;
    @SerializedName("average")
    public String average;
    @SerializedName("strike_rate")
    public String strikeRate;
    @SerializedName("fours")
    public String fours;
    @SerializedName("sixes")
    public String sixes;

    public BattingPerformanceAgainstData() {
    }

    public String getBowlingType() {
        return bowlingType;
    }

    public void setBowlingType(String bowlingType) {
        this.bowlingType = bowlingType;
    }

    public String getRuns() {
        return runs;
    }

    public void setRuns(String runs) {
        this.runs = runs;
    }

    public String getOuts() {
        return outs;
    }

    public void setOuts(String outs) {
        this.outs = outs;
    }

    public String getAverage() {
        return average;
    }

    public void setAverage(String average) {
        this.average = average;
    }

    public String getStrikeRate() {
        return strikeRate;
    }

    public void setStrikeRate(String strikeRate) {
        this.strikeRate = strikeRate;
    }

    public String getFours() {
        return fours;
    }

    public void setFours(String fours) {
        this.fours = fours;
    }

    public String getSixes() {
        return sixes;
    }

    public void setSixes(String sixes) {
        this.sixes = sixes;
    }
}
