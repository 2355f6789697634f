package com.norvirex.norvirex.api.request;

/** The JSON body that ApiService sends under this name: the fields the screens set, by name. */
public class CheckUserCreateMatchRequest {

    public Object ownTeamId;
    public Object selectedTeamId;
    public Object tournamentId;

    public CheckUserCreateMatchRequest(Object ownTeamId, Object selectedTeamId, Object tournamentId) {
        this.ownTeamId = ownTeamId;
        this.selectedTeamId = selectedTeamId;
        this.tournamentId = tournamentId;
    }
}
