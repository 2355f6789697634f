package com.norvirex.norvirex.model;

import com.google.gson.annotations.SerializedName;

/** A point of the over-wise run comparison: a team's total score after an over of an innings. */
public class MatchGraphData {
    @SerializedName("team_id")
    public Integer teamId;
    @SerializedName("inning")
    public Integer inning;
    @SerializedName("over")
    public float over;
    @SerializedName("total_score")
    public float totalScore;
}
