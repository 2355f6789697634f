package com.norvirex.norvirex.api.request;

/** The JSON body that ApiService sends under this name: the fields the screens set, by name. */
public class CheckUserTokenRequest {

    public Object matchId;
    public Object tournamentId;

    public CheckUserTokenRequest(Object matchId, Object tournamentId) {
        this.matchId = matchId;
        this.tournamentId = tournamentId;
    }
}
