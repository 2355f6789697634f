package com.norvirex.norvirex.model;

import android.content.ContentValues;
import app.core.main.db.MatchNoteTypeTable;
import com.google.gson.annotations.SerializedName;
import org.json.JSONObject;

/** A kind of match note of the master data, kept in the local database. */
public class MatchNoteType {
    @SerializedName("pk_match_note_type_id")
    public int pkMatchNoteTypeId;
    @SerializedName("type")
    public String type;
    @SerializedName("is_active")
    public int isActive;

    public MatchNoteType() {
    }

    public MatchNoteType(JSONObject json) {
        if (json == null) return;
        pkMatchNoteTypeId = json.optInt("pk_match_note_type_id");
        type = json.optString("type");
        isActive = json.optInt("is_active");
    }

    public ContentValues getContentValue() {
        ContentValues values = new ContentValues();
        values.put(MatchNoteTypeTable.PK_MATCH_NOTE_TYPE_ID, pkMatchNoteTypeId);
        values.put("type", type);
        values.put("is_active", isActive);
        return values;
    }

    public int getPkMatchNoteTypeId() {
        return pkMatchNoteTypeId;
    }

    public void setPkMatchNoteTypeId(int pkMatchNoteTypeId) {
        this.pkMatchNoteTypeId = pkMatchNoteTypeId;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public int getIsActive() {
        return isActive;
    }

    public void setIsActive(int isActive) {
        this.isActive = isActive;
    }
}
