package com.norvirex.norvirex.model;

import android.content.ContentValues;
import app.core.main.db.PlayingRoleTable;
import com.google.gson.annotations.SerializedName;
import org.json.JSONObject;

/** A playing role of the master data (batsman, bowler, all-rounder, wicket keeper), kept in the local database. */
public class PlayingRole {
    @SerializedName("pk_playing_role_id")
    public int pkPlayingRoleId;
    @SerializedName("role")
    public String role;
    @SerializedName("is_active")
    public int isActive;

    public PlayingRole() {
    }

    public PlayingRole(JSONObject json) {
        if (json == null) return;
        pkPlayingRoleId = json.optInt("pk_playing_role_id");
        role = json.optString("role");
        isActive = json.optInt("is_active");
    }

    public ContentValues getContentValue() {
        ContentValues values = new ContentValues();
        values.put(PlayingRoleTable.PK_PLAYING_ROLE_ID, pkPlayingRoleId);
        values.put("role", role);
        values.put("is_active", isActive);
        return values;
    }

    public int getPkPlayingRoleId() {
        return pkPlayingRoleId;
    }

    public void setPkPlayingRoleId(int pkPlayingRoleId) {
        this.pkPlayingRoleId = pkPlayingRoleId;
    }

    public String getRole() {
        return role;
    }

    public void setRole(String role) {
        this.role = role;
    }

    public int getIsActive() {
        return isActive;
    }

    public void setIsActive(int isActive) {
        this.isActive = isActive;
    }
}
