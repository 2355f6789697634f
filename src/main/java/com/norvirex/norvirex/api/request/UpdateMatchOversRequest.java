package com.norvirex.norvirex.api.request;

/** The JSON body that ApiService sends under this name: the fields the screens set, by name. */
public class UpdateMatchOversRequest {

    public Object matchId;
    public Object overs;

    public UpdateMatchOversRequest(Object matchId, Object overs) {
        this.matchId = matchId;
        this.overs = overs;
    }
}
