package com.norvirex.norvirex.model;

/** The state that the scoring rules of a ball read and change: the batsmen in, the bowler, both innings scores. */
public class ScoringRuleData {
    /** The two batsmen in; which one is on strike is in their batting info. */
    public Player batsmanA, batsmanB;
    public Player bowler;
    /** The bowler of the over before, while the current over is new. */
    public Player prevBowler;
    public Player newBatsman, dismissedBatsman, dismissAssistantPlayer;
    /** The fielders of a dismissal (the catcher, the one who ran out...), null when none was named. */
    public Player dismissAssistantPlayer1, dismissAssistantPlayer2;
    public MatchScore battingTeamMatchDetail, bowlingTeamMatchDetail;
    public BallStatistics currentBall;
    public Match match;
    public Partnership partnership;
    public boolean isNotOut;
}
