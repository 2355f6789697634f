package com.norvirex.norvirex.model;

import android.content.ContentValues;
import app.core.main.database.BallExtendedCommentaryTable;
import com.google.gson.annotations.SerializedName;
import org.json.JSONObject;

/** The commentary of one ball: a row of the local ball_extended_commentary table, restored from the match sync. */
public class BallByBallExtendedCommentary {
    @SerializedName("pk_commentary_id")
    public int pkCommentaryId;
    @SerializedName("fk_match_id")
    public int fkMatchId;
    @SerializedName("fk_match_stat_id")
    public int fkMatchStatId;
    @SerializedName("commentary")
    public String commentary;

    public BallByBallExtendedCommentary() {
    }

    public BallByBallExtendedCommentary(JSONObject json) {
        if (json == null) return;
        pkCommentaryId = json.optInt("pk_commentary_id");
        fkMatchId = json.optInt("fk_match_id");
        fkMatchStatId = json.optInt("fk_match_stat_id");
        commentary = json.optString("commentary");
    }

    public ContentValues getContentValues() {
        ContentValues values = new ContentValues();
        values.put(BallExtendedCommentaryTable.PK_COMMENTARY_ID, pkCommentaryId);
        values.put(BallExtendedCommentaryTable.FK_MATCH_ID, fkMatchId);
        values.put(BallExtendedCommentaryTable.FK_MATCH_STAT_ID, fkMatchStatId);
        values.put("commentary", commentary);
        return values;
    }

    public int getPkCommentaryId() {
        return pkCommentaryId;
    }

    public void setPkCommentaryId(int pkCommentaryId) {
        this.pkCommentaryId = pkCommentaryId;
    }

    public int getFkMatchId() {
        return fkMatchId;
    }

    public void setFkMatchId(int fkMatchId) {
        this.fkMatchId = fkMatchId;
    }

    public int getFkMatchStatId() {
        return fkMatchStatId;
    }

    public void setFkMatchStatId(int fkMatchStatId) {
        this.fkMatchStatId = fkMatchStatId;
    }

    public String getCommentary() {
        return commentary;
    }

    public void setCommentary(String commentary) {
        this.commentary = commentary;
    }

    /** What an extended commentary entry tells: a new batsman, a new bowler, or the side the bowler bowls from. */
    public enum Type {
        NEXT_BATSMAN, NEXT_BOWLER, BOWLING_SIDE
    }
}
