package com.norvirex.norvirex.api.request;

/** Marks a tournament as a favourite (isFavourite 1) or not (0); the screens read both fields back. */
public class SetTournametAsFavoriteRequest {

    public int tournamentId;
    public int isFavourite;

    public SetTournametAsFavoriteRequest(int tournamentId, int isFavourite) {
        this.tournamentId = tournamentId;
        this.isFavourite = isFavourite;
    }
}
