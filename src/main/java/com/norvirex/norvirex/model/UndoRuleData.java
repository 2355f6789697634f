package com.norvirex.norvirex.model;

/** What is kept of the scoring state before a ball, so that the ball can be undone. */
public class UndoRuleData {
    public BallStatistics ballStatistics;
    /** The ball text ("3.2") of the ball before and of this ball. */
    public String previousBall, currentBall;
    public Player previousBowler, bowler, playerA, playerB;
    public MatchScore battingTeamMatchDetail, bowlingTeamMatchDetail;
    public Match match;

    public UndoRuleData() {
    }

    /** The state before the first ball: the match, both sides' scores, the batsmen and the bowler. */
    public UndoRuleData(Match match, MatchScore battingTeamMatchDetail, MatchScore bowlingTeamMatchDetail, Player playerA, Player playerB, Player bowler) {
        this.match = match;
        this.battingTeamMatchDetail = battingTeamMatchDetail;
        this.bowlingTeamMatchDetail = bowlingTeamMatchDetail;
        this.playerA = playerA;
        this.playerB = playerB;
        this.bowler = bowler;
    }
}
