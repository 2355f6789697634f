package com.norvirex.norvirex.model;

import com.google.gson.annotations.SerializedName;
import org.json.JSONObject;

/** A note of a match for a team and a day; notes of one team or day are joined under one title. */
public class MatchNotesModel {
    @SerializedName("team_id")
    public int teamId;
    @SerializedName("day")
    public int day;
    @SerializedName("match_note")
    public String matchNote;
    @SerializedName("match_note_title")
    public String matchNoteTitle;

    public MatchNotesModel() {
    }

    public MatchNotesModel(JSONObject json) {
        if (json == null) return;
        teamId = json.optInt("team_id");
        day = json.optInt("day");
        matchNote = json.optString("match_note");
    }

    public int getTeamId() {
        return teamId;
    }

    public void setTeamId(int teamId) {
        this.teamId = teamId;
    }

    public int getDay() {
        return day;
    }

    public void setDay(int day) {
        this.day = day;
    }

    public String getMatchNote() {
        return matchNote;
    }

    public void setMatchNote(String matchNote) {
        this.matchNote = matchNote;
    }

    public String getMatchNoteTitle() {
        return matchNoteTitle;
    }

    public void setMatchNoteTitle(String matchNoteTitle) {
        this.matchNoteTitle = matchNoteTitle;
    }
}
