package com.norvirex.norvirex.model;

import com.google.gson.annotations.SerializedName;

/** How a player's or team's runs were made: the share of dot balls, 1s, 2s, 3s, 4s and 6s (in percent) and the total runs. */
public class TypeOfRunsGraphModel {
    @SerializedName("total_runs")
    public Integer totalRuns;
    @SerializedName("dots_per")
    public Double dotsPer;
    @SerializedName("1s_per")
    public Double onesPer;
    @SerializedName("2s_per")
    public Double twosPer;
    @SerializedName("3s_per")
    public Double threesPer;
    @SerializedName("4s_per")
    public Double foursPer;
    @SerializedName("6s_per")
    public Double sixesPer;

    public TypeOfRunsGraphModel() {
    }

    public Integer getTotalRuns() {
        return totalRuns;
    }

    public void setTotalRuns(Integer totalRuns) {
        this.totalRuns = totalRuns;
    }

    public Double getDotsPer() {
        return dotsPer;
    }

    public void setDotsPer(Double dotsPer) {
        this.dotsPer = dotsPer;
    }

    public Double getOnesPer() {
        return onesPer;
    }

    public void setOnesPer(Double onesPer) {
        this.onesPer = onesPer;
    }

    public Double getTwosPer() {
        return twosPer;
    }

    public void setTwosPer(Double twosPer) {
        this.twosPer = twosPer;
    }

    public Double getThreesPer() {
        return threesPer;
    }

    public void setThreesPer(Double threesPer) {
        this.threesPer = threesPer;
    }

    public Double getFoursPer() {
        return foursPer;
    }

    public void setFoursPer(Double foursPer) {
        this.foursPer = foursPer;
    }

    public Double getSixesPer() {
        return sixesPer;
    }

    public void setSixesPer(Double sixesPer) {
        this.sixesPer = sixesPer;
    }

    public Double get1sPer() {
        return onesPer;
    }

    public Double get2sPer() {
        return twosPer;
    }

    public Double get3sPer() {
        return threesPer;
    }

    public Double get4sPer() {
        return foursPer;
    }

    public Double get6sPer() {
        return sixesPer;
    }
}
