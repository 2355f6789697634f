package com.norvirex.norvirex.model;

import java.util.ArrayList;
import java.util.List;

/** One over of an innings: its number, its bowler and the strip of its balls. */
public class Overs {
    public String over;
    public String bowlerName;
    public List<BallTypeText> ballTypeTextList = new ArrayList<>();

    public String getOver() {
        return over;
    }

    public void setOver(String over) {
        this.over = over;
    }

    public String getBowlerName() {
        return bowlerName;
    }

    public void setBowlerName(String bowlerName) {
        this.bowlerName = bowlerName;
    }

    public List<BallTypeText> getBallTypeTextList() {
        return ballTypeTextList;
    }

    public void setBallTypeTextList(List<BallTypeText> ballTypeTextList) {
        this.ballTypeTextList = ballTypeTextList;
    }
}
