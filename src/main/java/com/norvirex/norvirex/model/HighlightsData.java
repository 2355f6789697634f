package com.norvirex.norvirex.model;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

/**
 * One section of a tournament's or a player's highlights (best batting, best bowling, best duo,
 * fastest fifty ...): its kind, title, the players in it and a note under it. The TYPE_ values are
 * the kinds the backend names.
 */
public class HighlightsData {
    public final String TYPE_BATTING = "batting";
    public final String TYPE_BOWLING = "bowling";
    public final String TYPE_DUO = "duo";
    public final String TYPE_FASTEST_FIFTY = "fastest_fifty";
    public final String TYPE_FASTEST_CENTURY = "fastest_century";
    public final String TYPE_MOST_RUNS_GIVEN = "most_runs_given";
    public final String TYPE_MOST_RUNS_SCORED = "most_runs_scored";
    public final String TYPE_TEAM_FASTEST_FIFTY = "team_fastest_fifty";
    public final String TYPE_TEAM_FASTEST_CENTURY = "team_fastest_century";
    public final String TYPE_TEAM_MOST_RUNS_SCORED = "team_most_runs_scored";

    @SerializedName("type")
    public String type;
    @SerializedName("title")
    public String title;
    @SerializedName("extra_note")
    public String extraNote;
    @SerializedName("data")
    public List<HighlightsPlayerData> data = new ArrayList<>();

    public static HighlightsData newInstance() {
        return new HighlightsData();
    }

    public String getType() {
        return type;
    }

    public String getTitle() {
        return title;
    }

    public String getExtraNote() {
        return extraNote;
    }

    public List<HighlightsPlayerData> getData() {
        return data;
    }
}
