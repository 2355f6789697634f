package com.norvirex.norvirex.model;

import com.google.gson.annotations.SerializedName;
import java.util.ArrayList;
import java.util.List;

/** A player's duel with one batsman or bowler of a match: who, his batting hand or bowling style, runs, balls and dots, and the runs by kind. */
public class PlayerHeadToHead {
    @SerializedName("name")
    public String name;
    @SerializedName("batting_hand")
    public String battingHand;
    @SerializedName("bowling_style")
    public String bowlingStyle;
    @SerializedName("runs")
    public Integer runs;
    @SerializedName("balls")
    public Integer balls;
    @SerializedName("dots")
    public Integer dots;
    @SerializedName("data")
    public ArrayList<StatesModel> data;

    public PlayerHeadToHead() {
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getBattingHand() {
        return battingHand;
    }

    public void setBattingHand(String battingHand) {
        this.battingHand = battingHand;
    }

    public String getBowlingStyle() {
        return bowlingStyle;
    }

    public void setBowlingStyle(String bowlingStyle) {
        this.bowlingStyle = bowlingStyle;
    }

    public Integer getRuns() {
        return runs;
    }

    public void setRuns(Integer runs) {
        this.runs = runs;
    }

    public Integer getBalls() {
        return balls;
    }

    public void setBalls(Integer balls) {
        this.balls = balls;
    }

    public Integer getDots() {
        return dots;
    }

    public void setDots(Integer dots) {
        this.dots = dots;
    }

    public ArrayList<StatesModel> getData() {
        return data;
    }

    public void setData(ArrayList<StatesModel> data) {
        this.data = data;
    }
}
