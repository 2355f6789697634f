package com.norvirex.norvirex.api.request;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/** The playing squad of one team in a match: the ids of the players who play. */
public class AddPlayingSquadRequest {
    @SerializedName("match_id")
    public int matchId;
    @SerializedName("team_id")
    public int teamId;
    @SerializedName("player_ids")
    public List<Integer> playerIds;

    public AddPlayingSquadRequest(int matchId, int teamId, List<Integer> playerIds) {
        this.matchId = matchId;
        this.teamId = teamId;
        this.playerIds = playerIds;
    }
}
