package com.norvirex.norvirex.model;

import com.google.gson.annotations.SerializedName;
import org.json.JSONObject;

/** The close of play of one day of a multi-day match: the day, its date and the note. */
public class CloseOfPlayModel {
    @SerializedName("day")
    public int day;
    @SerializedName("match_day_date")
    public String matchDayDate;
    @SerializedName("note")
    public String note;

    public CloseOfPlayModel() {
    }

    public CloseOfPlayModel(JSONObject json) {
        if (json == null) return;
        day = json.optInt("day");
        matchDayDate = json.optString("match_day_date");
        note = json.optString("note");
    }

    public int getDay() {
        return day;
    }

    public void setDay(int day) {
        this.day = day;
    }

    public String getMatchDayDate() {
        return matchDayDate;
    }

    public void setMatchDayDate(String matchDayDate) {
        this.matchDayDate = matchDayDate;
    }

    public String getNote() {
        return note;
    }

    public void setNote(String note) {
        this.note = note;
    }
}
