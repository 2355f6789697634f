package com.norvirex.norvirex.model;

import android.content.ContentValues;
import app.core.main.database.TeamPlayerTable;
import com.google.gson.annotations.SerializedName;
import org.json.JSONObject;

/** A player's place in a team: a row of the local team_players table, with whether the player manages the team and his skill. */
public class TeamPlayerMapping {
    @SerializedName("pk_team_player_id")
    public int pkTeamPlayerId;
    @SerializedName("fk_team_id")
    public int fkTeamId;
    @SerializedName("fk_player_id")
    public int fkPlayerId;
    @SerializedName("is_admin")
    public int isAdmin;
    @SerializedName("player_skill")
    public String playerSkill;

    public TeamPlayerMapping() {
    }

    public TeamPlayerMapping(JSONObject json) {
        if (json == null) return;
        pkTeamPlayerId = json.optInt("pk_team_player_id");
        fkTeamId = json.optInt("fk_team_id");
        fkPlayerId = json.optInt("fk_player_id");
        isAdmin = json.optInt("is_admin");
        playerSkill = json.optString("player_skill");
    }

    public int getPkTeamPlayerId() {
        return pkTeamPlayerId;
    }

    public void setPkTeamPlayerId(int pkTeamPlayerId) {
        this.pkTeamPlayerId = pkTeamPlayerId;
    }

    public int getFkTeamId() {
        return fkTeamId;
    }

    public void setFkTeamId(int fkTeamId) {
        this.fkTeamId = fkTeamId;
    }

    public int getFkPlayerId() {
        return fkPlayerId;
    }

    public void setFkPlayerId(int fkPlayerId) {
        this.fkPlayerId = fkPlayerId;
    }

    public int getIsAdmin() {
        return isAdmin;
    }

    public void setIsAdmin(int isAdmin) {
        this.isAdmin = isAdmin;
    }

    public String getPlayerSkill() {
        return playerSkill;
    }

    public void setPlayerSkill(String playerSkill) {
        this.playerSkill = playerSkill;
    }

    public TeamPlayerMapping(int fkTeamId, int fkPlayerId, int isAdmin, String playerSkill) {
        this.fkTeamId = fkTeamId;
        this.fkPlayerId = fkPlayerId;
        this.isAdmin = isAdmin;
        this.playerSkill = playerSkill;
    }

    /** The row as the app writes it; the table numbers it. */
    public ContentValues getContentValue() {
        ContentValues values = new ContentValues();
        values.put(TeamPlayerTable.FK_TEAM_ID, fkTeamId);
        values.put(TeamPlayerTable.FK_PLAYER_ID, fkPlayerId);
        values.put("is_admin", isAdmin);
        values.put("player_skill", playerSkill);
        return values;
    }

    /** The row as the backend sends it back with a match, id included. */
    public ContentValues getContentValueAll() {
        ContentValues values = getContentValue();
        values.put(TeamPlayerTable.PK_TEAM_PLAYER_ID, pkTeamPlayerId);
        return values;
    }
}
