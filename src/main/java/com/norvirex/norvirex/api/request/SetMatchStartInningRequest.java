package com.norvirex.norvirex.api.request;

/** The JSON body that ApiService sends under this name: the fields the screens set, by name. */
public class SetMatchStartInningRequest {

    public Object matchId;
    public Object teamId;
    public Object inning;
    public Object isInningEnd;

    public SetMatchStartInningRequest(Object matchId, Object teamId, Object inning, Object isInningEnd) {
        this.matchId = matchId;
        this.teamId = teamId;
        this.inning = inning;
        this.isInningEnd = isInningEnd;
    }
}
