package com.norvirex.norvirex.api.request;

/** The JSON body that ApiService sends under this name: the fields the screens set, by name. */
public class EndorsePlayerRequest {

    public Object matchId;
    public Object tournamentId;
    public Object type;
    public Object pkPlayerId;
    public Object isEndorsed;

    public EndorsePlayerRequest(Object matchId, Object tournamentId, Object type, Object pkPlayerId, Object isEndorsed) {
        this.matchId = matchId;
        this.tournamentId = tournamentId;
        this.type = type;
        this.pkPlayerId = pkPlayerId;
        this.isEndorsed = isEndorsed;
    }
}
