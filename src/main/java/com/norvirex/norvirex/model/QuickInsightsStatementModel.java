package com.norvirex.norvirex.model;

import com.google.gson.annotations.SerializedName;
import java.util.ArrayList;

/** The quick insights of an upcoming match: the graph's config and its statements. */
public class QuickInsightsStatementModel {
    @SerializedName("graph_config")
    public GraphConfig graphConfig;
    @SerializedName("statement")
    public ArrayList<String> statements = new ArrayList<>();
}
