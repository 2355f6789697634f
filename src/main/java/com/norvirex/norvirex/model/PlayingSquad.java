package com.norvirex.norvirex.model;

import android.content.ContentValues;
import app.core.main.database.PlayingSquadTable;
import com.google.gson.annotations.SerializedName;
import org.json.JSONObject;

/** A player of a team's playing squad in a match: a row of the local playing_squad table, restored from the match sync. */
public class PlayingSquad {
    @SerializedName("pk_playing_squad_id")
    public int pkPlayingSquadId;
    @SerializedName("fk_match_id")
    public int fkMatchId;
    @SerializedName("fk_team_id")
    public int fkTeamId;
    @SerializedName("fk_player_id")
    public int fkPlayerId;
    @SerializedName("player_name")
    public String playerName;

    public PlayingSquad() {
    }

    public PlayingSquad(JSONObject json) {
        if (json == null) return;
        pkPlayingSquadId = json.optInt("pk_playing_squad_id");
        fkMatchId = json.optInt("fk_match_id");
        fkTeamId = json.optInt("fk_team_id");
        fkPlayerId = json.optInt("fk_player_id");
        playerName = json.optString("player_name");
    }

    public ContentValues getContentValues() {
        ContentValues values = new ContentValues();
        values.put(PlayingSquadTable.COLUMN_ID, pkPlayingSquadId);
        values.put(PlayingSquadTable.COLUMN_MATCH_ID, fkMatchId);
        values.put(PlayingSquadTable.COLUMN_TEAM_ID, fkTeamId);
        values.put(PlayingSquadTable.COLUMN_PLAYER_ID, fkPlayerId);
        values.put(PlayingSquadTable.COLUMN_PLAYER_NAME, playerName);
        return values;
    }

    public int getPkPlayingSquadId() {
        return pkPlayingSquadId;
    }

    public void setPkPlayingSquadId(int pkPlayingSquadId) {
        this.pkPlayingSquadId = pkPlayingSquadId;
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

    public int getFkPlayerId() {
        return fkPlayerId;
    }

    public void setFkPlayerId(int fkPlayerId) {
        this.fkPlayerId = fkPlayerId;
    }

    public String getPlayerName() {
        return playerName;
    }

    public void setPlayerName(String playerName) {
        this.playerName = playerName;
    }
}
