package com.norvirex.norvirex.model;

import android.content.ContentValues;
import app.core.main.database.MatchNoteTable;
import com.google.gson.annotations.SerializedName;
import org.json.JSONObject;

/** A note written during a match (a drinks break, an injury ...): a row of the local match_notes table, restored from the match sync. */
public class MatchNote {
    @SerializedName("pk_match_note_id")
    public int pkMatchNoteId;
    @SerializedName("fk_match_id")
    public int fkMatchId;
    @SerializedName("fk_team_id")
    public int fkTeamId;
    @SerializedName("inning")
    public int inning;
    @SerializedName("fk_match_note_type_id")
    public int fkMatchNoteTypeId;
    @SerializedName("note")
    public String note;
    @SerializedName("created_date")
    public String createdDate;

    public MatchNote() {
    }

    public MatchNote(JSONObject json) {
        if (json == null) return;
        pkMatchNoteId = json.optInt("pk_match_note_id");
        fkMatchId = json.optInt("fk_match_id");
        fkTeamId = json.optInt("fk_team_id");
        inning = json.optInt("inning");
        fkMatchNoteTypeId = json.optInt("fk_match_note_type_id");
        note = json.optString("note");
        createdDate = json.optString("created_date");
    }

    public ContentValues getContentValues() {
        ContentValues values = new ContentValues();
        values.put(MatchNoteTable.FK_MATCH_ID, fkMatchId);
        values.put("fk_team_id", fkTeamId);
        values.put(MatchNoteTable.INNING, inning);
        values.put("fk_match_note_type_id", fkMatchNoteTypeId);
        values.put("note", note);
        values.put("created_date", createdDate);
        return values;
    }

    public int getPkMatchNoteId() {
        return pkMatchNoteId;
    }

    public void setPkMatchNoteId(int pkMatchNoteId) {
        this.pkMatchNoteId = pkMatchNoteId;
    }

    public int getFkMatchId() {
        return fkMatchId;
    }

    public void setFkMatchId(int fkMatchId) {
        this.fkMatchId = fkMatchId;
    }

    public int getFkTeamId() {
        return fkTeamId;
    }

    public void setFkTeamId(int fkTeamId) {
        this.fkTeamId = fkTeamId;
    }

    public int getInning() {
        return inning;
    }

    public void setInning(int inning) {
        this.inning = inning;
    }

    public int getFkMatchNoteTypeId() {
        return fkMatchNoteTypeId;
    }

    public void setFkMatchNoteTypeId(int fkMatchNoteTypeId) {
        this.fkMatchNoteTypeId = fkMatchNoteTypeId;
    }

    public String getNote() {
        return note;
    }

    public void setNote(String note) {
        this.note = note;
    }

    public String getCreatedDate() {
        return createdDate;
    }

    public void setCreatedDate(String createdDate) {
        this.createdDate = createdDate;
    }

    public ContentValues getContentValuesAll() {
        ContentValues values = getContentValues();
        values.put(MatchNoteTable.PK_MATCH_NOTE_ID, pkMatchNoteId);
        return values;
    }
}
