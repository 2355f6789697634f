package com.norvirex.norvirex.api.request;

/** The JSON body that ApiService sends under this name: the fields the screens set, by name. */
public class UpdateTournamentAwardRequestKt {

    public Object tournamentId;
    public Object tournamentAwardMappingId;
    public Object tournamentAwardId;
    public Object pkPlayerId;
    public Object awardText;

    public UpdateTournamentAwardRequestKt(Object tournamentId, Object tournamentAwardMappingId, Object tournamentAwardId, Object pkPlayerId, Object awardText) {
        this.tournamentId = tournamentId;
        this.tournamentAwardMappingId = tournamentAwardMappingId;
        this.tournamentAwardId = tournamentAwardId;
        this.pkPlayerId = pkPlayerId;
        this.awardText = awardText;
    }
}
