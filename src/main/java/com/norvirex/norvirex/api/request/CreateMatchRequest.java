package com.norvirex.norvirex.api.request;

import com.google.gson.annotations.SerializedName;

/**
 * A new match as the start screen sends it: its two teams (ids and names, in the keys the match lists read),
 * the overs, the innings per side (1 limited overs, 2 a two-innings match), the ball type, the tournament and
 * round it belongs to (0 when none) and when it starts.
 */
public class CreateMatchRequest {
    @SerializedName("team_aid")
    public int teamAId;
    @SerializedName("team_a")
    public String teamA;
    @SerializedName("team_bid")
    public int teamBId;
    @SerializedName("team_b")
    public String teamB;
    @SerializedName("overs")
    public String overs;
    @SerializedName("inning")
    public int inning;
    @SerializedName("ball_type")
    public String ballType;
    @SerializedName("tournament_id")
    public int tournamentId;
    @SerializedName("tournament_round_id")
    public int tournamentRoundId;
    @SerializedName("match_date_time")
    public String matchDateTime;

    public CreateMatchRequest(int teamAId, String teamA, int teamBId, String teamB, String overs, int inning,
                              String ballType, int tournamentId, int tournamentRoundId, String matchDateTime) {
        this.teamAId = teamAId;
        this.teamA = teamA;
        this.teamBId = teamBId;
        this.teamB = teamB;
        this.overs = overs;
        this.inning = inning;
        this.ballType = ballType;
        this.tournamentId = tournamentId;
        this.tournamentRoundId = tournamentRoundId;
        this.matchDateTime = matchDateTime;
    }
}
