package com.norvirex.norvirex.api.request;

/** The JSON body that ApiService sends under this name: the fields the screens set, by name. */
public class GenerateNrrRequest {

    public Object tournamentId;
    public Object myTeamId;
    public Object position;
    public Object oppositeTeamId;
    public Object positionFlag;
    public Object runs;
    public Object overs;

    public GenerateNrrRequest(Object tournamentId, Object myTeamId, Object position, Object oppositeTeamId, Object positionFlag, Object runs, Object overs) {
        this.tournamentId = tournamentId;
        this.myTeamId = myTeamId;
        this.position = position;
        this.oppositeTeamId = oppositeTeamId;
        this.positionFlag = positionFlag;
        this.runs = runs;
        this.overs = overs;
    }
}
