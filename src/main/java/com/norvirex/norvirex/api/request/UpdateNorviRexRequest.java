package com.norvirex.norvirex.api.request;

/** The JSON body that ApiService sends under this name: the fields the screens set, by name. */
public class UpdateNorviRexRequest {

    public Object matchId;
    public Object playerId;
    public Object value3;
    public Object value4;

    public UpdateNorviRexRequest(Object matchId, Object playerId, Object value3, Object value4) {
        this.matchId = matchId;
        this.playerId = playerId;
        this.value3 = value3;
        this.value4 = value4;
    }
}
