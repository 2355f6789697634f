package com.norvirex.norvirex.model;

import com.google.gson.annotations.SerializedName;

/**
 * Runs a team gives (or scores) in an over, on average, with the wickets that fall in it; the charts
 * sum the overs into buckets and label each bucket with its gap ("0-5 Ov.") and its last over.
 */
public class TeamRunsGivenGraph {
    @SerializedName("over")
    public float over;
    @SerializedName("runs")
    public float runs;
    @SerializedName("avg_wickets")
    public float avgWickets;
    public String gap;
    public String maximum;

    public TeamRunsGivenGraph() {
    }

    public float getOver() {
        return over;
    }

    public String getGap() {
        return gap;
    }

    public void setGap(String gap) {
        this.gap = gap;
    }

    public String getMaximum() {
        return maximum;
    }

    public void setMaximum(String maximum) {
        this.maximum = maximum;
    }
}
