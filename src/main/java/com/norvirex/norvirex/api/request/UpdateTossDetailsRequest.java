package com.norvirex.norvirex.api.request;

import com.google.gson.annotations.SerializedName;

/** The toss of a match: the team that won it, and the teams that bat and field first (its choice). */
public class UpdateTossDetailsRequest {
    @SerializedName("match_id")
    public int matchId;
    @SerializedName("toss_won_team_id")
    public int tossWonTeamId;
    @SerializedName("bat_first_team_id")
    public int batFirstTeamId;
    @SerializedName("field_first_team_id")
    public int fieldFirstTeamId;

    public UpdateTossDetailsRequest(int matchId, int tossWonTeamId, int batFirstTeamId, int fieldFirstTeamId) {
        this.matchId = matchId;
        this.tossWonTeamId = tossWonTeamId;
        this.batFirstTeamId = batFirstTeamId;
        this.fieldFirstTeamId = fieldFirstTeamId;
    }
}
