package com.norvirex.norvirex.api.request;

/** The JSON body that ApiService sends under this name: the fields the screens set, by name. */
public class AddGroupToTournamentRequestKt {

    public Object tournamentId;
    public Object roundId;
    public Object groupName;
    public Object groupId;
    public Object teams;

    public AddGroupToTournamentRequestKt(Object tournamentId, Object roundId, Object groupName, Object groupId, Object teams) {
        this.tournamentId = tournamentId;
        this.roundId = roundId;
        this.groupName = groupName;
        this.groupId = groupId;
        this.teams = teams;
    }
}
