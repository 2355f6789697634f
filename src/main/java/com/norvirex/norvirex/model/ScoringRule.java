package com.norvirex.norvirex.model;

/**
 * What one ball does to the score: read from the scoring rules of its run type, extra type and out type
 * (CityRepository.getScoringRule). The flags are 0 or 1.
 */
public class ScoringRule {
    private String runType = "0", extraType = "0", outType = "0";
    /** The batsmen change ends (an odd number of runs taken). */
    private int strikeChange;
    /** The ball counts in the over (a legal delivery). */
    private int updateOver = 1;
    private int countBallForBowler = 1;
    /** The batsman on strike faced it (all but a wide). */
    private int countBallForBatsman = 1;
    private int extra;
    /** What of the extra runs the bowler is charged: 2 all (wides), 1 the extra alone (no balls), 0 none (byes). */
    private int extraToBowler;
    /** A batsman is out and the side loses a wicket (not when he retires hurt). */
    private int wicket;
    /** The bowler takes the wicket (not a run out). */
    private int bowlerWicket;

    public String getRunType() { return runType; }
    public void setRunType(String runType) { this.runType = runType; }
    public String getExtraType() { return extraType; }
    public void setExtraType(String extraType) { this.extraType = extraType; }
    public String getOutType() { return outType; }
    public void setOutType(String outType) { this.outType = outType; }
    public int getStrikeChange() { return strikeChange; }
    public void setStrikeChange(int strikeChange) { this.strikeChange = strikeChange; }
    public int getUpdateOver() { return updateOver; }
    public void setUpdateOver(int updateOver) { this.updateOver = updateOver; }
    public int getCountBallForBowler() { return countBallForBowler; }
    public void setCountBallForBowler(int countBallForBowler) { this.countBallForBowler = countBallForBowler; }
    public int getCountBallForBatsman() { return countBallForBatsman; }
    public void setCountBallForBatsman(int countBallForBatsman) { this.countBallForBatsman = countBallForBatsman; }
    public boolean isExtra() { return extra == 1; }
    public void setExtra(int extra) { this.extra = extra; }
    public int getExtraToBowler() { return extraToBowler; }
    public void setExtraToBowler(int extraToBowler) { this.extraToBowler = extraToBowler; }
    public boolean isWicket() { return wicket == 1; }
    public void setWicket(int wicket) { this.wicket = wicket; }
    public boolean isBowlerWicket() { return bowlerWicket == 1; }
    public void setBowlerWicket(int bowlerWicket) { this.bowlerWicket = bowlerWicket; }

    @Override
    public String toString() {
        return "ScoringRule{run=" + runType + ", extra=" + extraType + ", out=" + outType + ", strikeChange=" + strikeChange
                + ", updateOver=" + updateOver + ", countBallForBowler=" + countBallForBowler + "}";
    }
}
