package com.norvirex.norvirex.model;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * A statistics card that compares two sides: the same titled values for player (or team) A and B,
 * row by row, or rows that already hold both values (graphData).
 */
public class Statistics {
    @SerializedName("graph_config")
    public GraphConfig graphConfig;
    @SerializedName("player_a")
    public List<TitleValueModel> playerA;
    @SerializedName("player_b")
    public List<TitleValueModel> playerB;
    @SerializedName("graph_data")
    public List<CompareRow> graphData;

    /** One compared value: its title and the value of each side. */
    public static class CompareRow {
        @SerializedName("title")
        public String title;
        @SerializedName("player_a")
        public String playerA;
        @SerializedName("player_b")
        public String playerB;
    }
}
