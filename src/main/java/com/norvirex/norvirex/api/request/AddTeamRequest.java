package com.norvirex.norvirex.api.request;

/** The JSON body that ApiService sends under this name: the fields the screens set, by name. */
public class AddTeamRequest {

    public Object teamName;
    public Object cityId;
    public Object tournamentId;

    public AddTeamRequest(Object teamName, Object cityId, Object tournamentId) {
        this.teamName = teamName;
        this.cityId = cityId;
        this.tournamentId = tournamentId;
    }
}
