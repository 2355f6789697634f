package com.norvirex.norvirex.model;

import com.google.gson.annotations.SerializedName;

/** A fighting-total card: the average first-innings total and what it brought, on the ground or for one team; the title is set by the screen. */
public class FightingTotalTeamGround {
    public String title;
    @SerializedName("total_matches")
    public Integer totalMatches;
    @SerializedName("fighting_total")
    public String fightingTotal;
    @SerializedName("run_rate")
    public String runRate;
}
