package com.norvirex.norvirex.model;

import android.content.ContentValues;
import android.database.Cursor;
import app.core.main.db.StateTable;
import com.google.gson.annotations.SerializedName;
import org.json.JSONObject;

/** A state of the master data, kept in the local database. */
public class State {
    @SerializedName("pk_state_id")
    public int pkStateId;
    @SerializedName("fk_country_id")
    public int fkCountryId;
    @SerializedName("state_name")
    public String stateName;

    public State() {
    }

    public State(JSONObject json) {
        if (json == null) return;
        pkStateId = json.optInt("pk_state_id");
        fkCountryId = json.optInt("fk_country_id");
        stateName = json.optString("state_name");
    }

    /** Reads a row that getContentValue() wrote. */
    public State(Cursor c) {
        pkStateId = c.getInt(c.getColumnIndexOrThrow(StateTable.PK_STATE_ID));
        fkCountryId = c.getInt(c.getColumnIndexOrThrow(StateTable.FK_COUNTRY_ID));
        stateName = c.getString(c.getColumnIndexOrThrow(StateTable.STATE_NAME));
    }

    public ContentValues getContentValue() {
        ContentValues values = new ContentValues();
        values.put(StateTable.PK_STATE_ID, pkStateId);
        values.put(StateTable.FK_COUNTRY_ID, fkCountryId);
        values.put(StateTable.STATE_NAME, stateName);
        return values;
    }

    public int getPkStateId() {
        return pkStateId;
    }

    public void setPkStateId(int pkStateId) {
        this.pkStateId = pkStateId;
    }

    public int getFkCountryId() {
        return fkCountryId;
    }

    public void setFkCountryId(int fkCountryId) {
        this.fkCountryId = fkCountryId;
    }

    public String getStateName() {
        return stateName;
    }

    public void setStateName(String stateName) {
        this.stateName = stateName;
    }
}
