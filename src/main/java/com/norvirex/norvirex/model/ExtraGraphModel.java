package com.norvirex.norvirex.model;

import com.google.gson.annotations.SerializedName;

/** Extras given: by kind (type, with its runs) in a tournament's or a team's graph, or as wides and no balls of a bowler. */
public class ExtraGraphModel {
    @SerializedName("type")
    public String type;
    @SerializedName("extra_runs")
    public Double extraRuns;
    @SerializedName("wide")
    public Integer wide;
    @SerializedName("noball")
    public Integer noball;
    /** A bowler's overs, and how many overs he bowls per wide and per no ball. */
    @SerializedName("total_overs")
    public Double totalOvers;
    @SerializedName("wide_per")
    public String widePer;
    @SerializedName("noball_per")
    public String noballPer;

    public ExtraGraphModel() {
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public Double getExtraRuns() {
        return extraRuns;
    }

    public void setExtraRuns(Double extraRuns) {
        this.extraRuns = extraRuns;
    }

    public Integer getWide() {
        return wide;
    }

    public void setWide(Integer wide) {
        this.wide = wide;
    }

    public Integer getNoball() {
        return noball;
    }

    public void setNoball(Integer noball) {
        this.noball = noball;
    }
}
