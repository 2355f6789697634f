package com.norvirex.norvirex.model;

import com.google.gson.annotations.SerializedName;

/** A point of the playing-style card: the runs a batsman has after a number of balls. */
public class PlayingStyleGraph {
    @SerializedName("ball")
    public Float ball;
    @SerializedName("cruns")
    public Float cruns;
}
