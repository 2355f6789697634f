package com.norvirex.norvirex.model;

import com.google.gson.annotations.SerializedName;
import java.util.ArrayList;
import java.util.List;

/** One over of an innings' commentary: its number, runs and commentary, its balls, and its bowlers and batsmen. */
public class OverCommentaryData {
    @SerializedName("over")
    public Integer over;
    @SerializedName("runs")
    public Integer runs;
    @SerializedName("commentary")
    public String commentary;
    @SerializedName("balls")
    public ArrayList<OverBall> balls;
    @SerializedName("bowlers")
    public ArrayList<PlayerDetail> bowlers;
    @SerializedName("batsmen")
    public ArrayList<PlayerDetail> batsmen;
    /** The batting team and the innings of the over, set by the screen that loaded it. */
    public int teamId;
    public int innings;

    public OverCommentaryData() {
    }

    public Integer getOver() {
        return over;
    }

    public void setOver(Integer over) {
        this.over = over;
    }

    public Integer getRuns() {
        return runs;
    }

    public void setRuns(Integer runs) {
        this.runs = runs;
    }

    public String getCommentary() {
        return commentary;
    }

    public void setCommentary(String commentary) {
        this.commentary = commentary;
    }

    public ArrayList<OverBall> getBalls() {
        return balls;
    }

    public void setBalls(ArrayList<OverBall> balls) {
        this.balls = balls;
    }

    public ArrayList<PlayerDetail> getBowlers() {
        return bowlers;
    }

    public void setBowlers(ArrayList<PlayerDetail> bowlers) {
        this.bowlers = bowlers;
    }

    public ArrayList<PlayerDetail> getBatsmen() {
        return batsmen;
    }

    public void setBatsmen(ArrayList<PlayerDetail> batsmen) {
        this.batsmen = batsmen;
    }
}
