package com.norvirex.norvirex.model;

import com.google.gson.annotations.SerializedName;

/** A batsman's runs against one bowling type (the types-of-runs card): counts of dot balls and 1s to 6s, and their shares in percent. */
public class BatsmanTypeOfRunsGraph {
    @SerializedName("bowling_type_id")
    public String bowlingTypeId;
    @SerializedName("bowling_type_name")
    public String bowlingTypeName;
    @SerializedName("bowling_type_code")
    public String bowlingTypeCode;
    @SerializedName("dot_balls")
    public int dotBalls;
    @SerializedName("total_1s")
    public int total1s;
    @SerializedName("total_2s")
    public int total2s;
    @SerializedName("total_3s")
    public int total3s;
    @SerializedName("total_4s")
    public int total4s;
    @SerializedName("total_6s")
    public int total6s;
    @SerializedName("total_runs")
    public int totalRuns;
    @SerializedName("total_balls")
    public int totalBalls;
    @SerializedName("dot_balls_per")
    public float dotBallsPer;
    @SerializedName("total_1s_per")
    public float total1sPer;
    @SerializedName("total_2s_per")
    public float total2sPer;
    @SerializedName("total_3s_per")
    public float total3sPer;
    @SerializedName("total_4s_per")
    public float total4sPer;
    @SerializedName("total_6s_per")
    public float total6sPer;

    public BatsmanTypeOfRunsGraph(String bowlingTypeId, String bowlingTypeName, String bowlingTypeCode, int dotBalls, int total1s,
                                  int total2s, int total3s, int total4s, int total6s, int totalRuns, int totalBalls) {
        this.bowlingTypeId = bowlingTypeId;
        this.bowlingTypeName = bowlingTypeName;
        this.bowlingTypeCode = bowlingTypeCode;
        this.dotBalls = dotBalls;
        this.total1s = total1s;
        this.total2s = total2s;
        this.total3s = total3s;
        this.total4s = total4s;
        this.total6s = total6s;
        this.totalRuns = totalRuns;
        this.totalBalls = totalBalls;
    }

    public String getBowlingTypeId() {
        return bowlingTypeId;
    }

    public String getBowlingTypeName() {
        return bowlingTypeName;
    }

    public int getDotBalls() {
        return dotBalls;
    }

    public float getDotBallsPer() {
        return dotBallsPer;
    }

    public float getTotal1sPer() {
        return total1sPer;
    }

    public float getTotal2sPer() {
        return total2sPer;
    }

    public float getTotal3sPer() {
        return total3sPer;
    }

    public float getTotal4sPer() {
        return total4sPer;
    }

    public float getTotal6sPer() {
        return total6sPer;
    }
}
