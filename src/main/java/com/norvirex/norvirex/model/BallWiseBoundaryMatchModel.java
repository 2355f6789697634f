package com.norvirex.norvirex.model;

import com.google.gson.annotations.SerializedName;

/** The ball-wise wicket percentage or bowling options card of an upcoming match: its graph's config. */
public class BallWiseBoundaryMatchModel {
    @SerializedName("graph_config")
    public GraphConfig graphConfig;
}
