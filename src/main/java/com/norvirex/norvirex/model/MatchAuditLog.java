package com.norvirex.norvirex.model;

import android.content.ContentValues;

import app.util.AppUtils;

/** One step the scorer took (a menu, a popup button...), kept with the ball it was taken at. */
public class MatchAuditLog {
    public int fkMatchId;
    public int fkTeamId;
    public int inning;
    public int currentOver;
    public String currentBall;
    public String action;
    public String createdDate;

    public MatchAuditLog(int fkMatchId, int fkTeamId, int inning, int currentOver, String currentBall, String action) {
        this.fkMatchId = fkMatchId;
        this.fkTeamId = fkTeamId;
        this.inning = inning;
        this.currentOver = currentOver;
        this.currentBall = currentBall;
        this.action = action;
        this.createdDate = AppUtils.getCurrentDateTime();
    }

    public ContentValues getContentValues() {
        ContentValues values = new ContentValues();
        values.put("fk_match_id", fkMatchId);
        values.put("fk_team_id", fkTeamId);
        values.put("inning", inning);
        values.put("current_over", currentOver);
        values.put("current_ball", currentBall);
        values.put("action", action);
        values.put("created_date", createdDate);
        return values;
    }
}
