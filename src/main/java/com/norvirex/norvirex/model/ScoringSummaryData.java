package com.norvirex.norvirex.model;

/**
 * Where a chase stands: the runs still required, the balls left to get them, and what the first
 * side had scored after the same number of overs ("runs/wickets", "" when unknown).
 */
public class ScoringSummaryData {
    public int requiredRun;
    public int balls;
    public String scotAt = "";

    public ScoringSummaryData(int requiredRun, int balls, String scotAt) {
        this.requiredRun = requiredRun;
        this.balls = balls;
        this.scotAt = scotAt == null ? "" : scotAt;
    }

    public int getRequiredRun() {
        return requiredRun;
    }

    public int getBalls() {
        return balls;
    }

    public String getScotAt() {
        return scotAt;
    }
}
