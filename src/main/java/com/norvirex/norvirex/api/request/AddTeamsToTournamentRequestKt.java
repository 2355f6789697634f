package com.norvirex.norvirex.api.request;

/** The JSON body that ApiService sends under this name: the fields the screens set, by name. */
public class AddTeamsToTournamentRequestKt {

    public Object teamIds;
    public Object tournamentId;

    public AddTeamsToTournamentRequestKt(Object teamIds, Object tournamentId) {
        this.teamIds = teamIds;
        this.tournamentId = tournamentId;
    }
}
