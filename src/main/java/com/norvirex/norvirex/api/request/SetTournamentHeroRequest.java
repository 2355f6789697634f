package com.norvirex.norvirex.api.request;

/** The JSON body that ApiService sends under this name: the fields the screens set, by name. */
public class SetTournamentHeroRequest {

    public Object heroId;
    public Object bowlerId;
    public Object batsmanId;
    public Object tournamentId;
    public Object type;
    public Object position;

    public SetTournamentHeroRequest(Object heroId, Object bowlerId, Object batsmanId, Object tournamentId, Object type, Object position) {
        this.heroId = heroId;
        this.bowlerId = bowlerId;
        this.batsmanId = batsmanId;
        this.tournamentId = tournamentId;
        this.type = type;
        this.position = position;
    }
}
