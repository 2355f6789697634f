package com.norvirex.norvirex.api.request;

/** The JSON body that ApiService sends under this name: the fields the screens set, by name. */
public class AddRoundsToTournamentRequestKt {

    public Object roundArray;
    public Object tournamentId;

    public AddRoundsToTournamentRequestKt(Object roundArray, Object tournamentId) {
        this.roundArray = roundArray;
        this.tournamentId = tournamentId;
    }
}
