package com.norvirex.norvirex.api.request;

/** The JSON body that ApiService sends under this name: the fields the screens set, by name. */
public class AddPlayerToTeamRequest {

    public Object playerIds;
    public Object teamId;

    public AddPlayerToTeamRequest(Object playerIds, Object teamId) {
        this.playerIds = playerIds;
        this.teamId = teamId;
    }
}
