package com.norvirex.norvirex.api.request;

/** The JSON body that ApiService sends under this name: the fields the screens set, by name. */
public class GiveRating {

    public Object rating;
    public Object ecosystemType;
    public Object ecosystemId;
    public Object ratingId;
    public Object reviewMessage;
    public Object matchId;

    public GiveRating(Object rating, Object ecosystemType, Object ecosystemId, Object ratingId, Object reviewMessage, Object matchId) {
        this.rating = rating;
        this.ecosystemType = ecosystemType;
        this.ecosystemId = ecosystemId;
        this.ratingId = ratingId;
        this.reviewMessage = reviewMessage;
        this.matchId = matchId;
    }
}
