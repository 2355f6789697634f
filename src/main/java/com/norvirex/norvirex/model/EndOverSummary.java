/*
 * Holds ball-statistics totals (runs, extra-type runs, wickets, balls and extra runs) read from
 * one database cursor row; each value is reachable both as a public field and through its getter
 * and setter.
 */
package com.norvirex.norvirex.model;

import android.database.Cursor;

import app.core.main.database.BallStatisticsTable;

public class EndOverSummary {
    public int runs;
    public int extraTypeRuns;
    public int wickets;
    public int balls;
    public int extraRun;

    /**
     * Reads the cursor's current row, which the caller must have selected. The balls count is
     * looked up by the literal name "balls" rather than a BallStatisticsTable constant, so the
     * query must return a column with exactly that name, for example as an alias.
     */
    public EndOverSummary(Cursor data) {
        setRuns(data.getInt(data.getColumnIndex(BallStatisticsTable.RUNS)));
        setExtraTypeRuns(data.getInt(data.getColumnIndex(BallStatisticsTable.EXTRA_TYPE_RUNS)));
        setWickets(data.getInt(data.getColumnIndex(BallStatisticsTable.WICKETS)));
        setBalls(data.getInt(data.getColumnIndex("balls")));
        setExtraRun(data.getInt(data.getColumnIndex(BallStatisticsTable.EXTRA_RUN)));
    }

    public int getBalls() {
        return balls;
    }

    public void setBalls(int balls) {
        this.balls = balls;
    }

    public int getExtraRun() {
        return extraRun;
    }

    public void setExtraRun(int extraRun) {
        this.extraRun = extraRun;
    }

    public int getExtraTypeRuns() {
        return extraTypeRuns;
    }

    public void setExtraTypeRuns(int extraTypeRuns) {
        this.extraTypeRuns = extraTypeRuns;
    }

    public int getRuns() {
        return runs;
    }

    public void setRuns(int runs) {
        this.runs = runs;
    }

    public int getWickets() {
        return wickets;
    }

    public void setWickets(int wickets) {
        this.wickets = wickets;
    }
}
