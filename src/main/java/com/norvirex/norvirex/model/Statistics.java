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
    /** Two teams compared: each team's values, a face-off's rows, and the statements under the card. */
    @SerializedName("team_a")
    public List<TitleValueModel> teamA;
    @SerializedName("team_b")
    public List<TitleValueModel> teamB;
    @SerializedName("face_off_data")
    public List<TitleValueModel> faceOffData;
    @SerializedName("statements")
    public List<TitleValueModel> statements;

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
