package com.norvirex.norvirex.api.request;

/** The JSON body that ApiService sends under this name: the fields the screens set, by name. */
public class PlayerIdRequest {

    public Object pkPlayerId;

    public PlayerIdRequest(Object pkPlayerId) {
        this.pkPlayerId = pkPlayerId;
    }
}
