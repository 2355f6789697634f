package com.norvirex.norvirex.api.request;

/** The JSON body that ApiService sends under this name: the fields the screens set, by name. */
public class MatchPauseRequest {

    public Object matchId;
    public Object eventName;
    public Object event;

    public MatchPauseRequest(Object matchId, Object eventName, Object event) {
        this.matchId = matchId;
        this.eventName = eventName;
        this.event = event;
    }
}
