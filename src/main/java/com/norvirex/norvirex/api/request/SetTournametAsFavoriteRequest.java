package com.norvirex.norvirex.api.request;

import com.google.gson.annotations.SerializedName;

/** Marks a tournament as a favourite (isFavourite 1) or not (0); the screens read both fields back. */
public class SetTournametAsFavoriteRequest {

    @SerializedName("tournament_id")
    public int tournamentId;
    @SerializedName("is_favourite")
    public int isFavourite;

    public SetTournametAsFavoriteRequest(int tournamentId, int isFavourite) {
        this.tournamentId = tournamentId;
        this.isFavourite = isFavourite;
    }
}
