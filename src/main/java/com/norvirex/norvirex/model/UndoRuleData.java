package com.norvirex.norvirex.model;

/** What is kept of the scoring state before a ball, so that the ball can be undone. */
public class UndoRuleData {
    public BallStatistics ballStatistics;
    /** The ball text ("3.2") of the ball before and of this ball. */
    public String previousBall, currentBall;
    public Player previousBowler, bowler, playerA, playerB;
    public MatchScore battingTeamMatchDetail, bowlingTeamMatchDetail;
    public Match match;
}
