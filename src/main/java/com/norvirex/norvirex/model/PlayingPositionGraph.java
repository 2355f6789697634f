package com.norvirex.norvirex.model;

import com.google.gson.annotations.SerializedName;

/** A player's record at one batting position or in one over of the innings: matches, runs, wickets, outs, average, strike rate and economy. */
public class PlayingPositionGraph implements Comparable<PlayingPositionGraph> {
    @SerializedName("position")
    public Integer position;
    @SerializedName("over")
    public Integer over;
    @SerializedName("totover")
    public String totover;
    @SerializedName("total_match")
    public Integer totalMatch;
    @SerializedName("runs")
    public Integer runs;
    @SerializedName("total_wickets")
    public Integer totalWickets;
    @SerializedName("out_count")
    public Integer outCount;
    @SerializedName("out_count_per")
    public Float outCountPer;
    @SerializedName("avg")
    public Float avg;
    @SerializedName("sr")
    public Float sr;
    @SerializedName("economy")
    public Float economy;

    public PlayingPositionGraph() {
    }

    public Integer getPosition() {
        return position;
    }

    public void setPosition(Integer position) {
        this.position = position;
    }

    public Integer getOver() {
        return over;
    }

    public void setOver(Integer over) {
        this.over = over;
    }

    public String getTotover() {
        return totover;
    }

    public void setTotover(String totover) {
        this.totover = totover;
    }

    public Integer getTotalMatch() {
        return totalMatch;
    }

    public void setTotalMatch(Integer totalMatch) {
        this.totalMatch = totalMatch;
    }

    public Integer getRuns() {
        return runs;
    }

    public void setRuns(Integer runs) {
        this.runs = runs;
    }

    public Integer getTotalWickets() {
        return totalWickets;
    }

    public void setTotalWickets(Integer totalWickets) {
        this.totalWickets = totalWickets;
    }

    public Integer getOutCount() {
        return outCount;
    }

    public void setOutCount(Integer outCount) {
        this.outCount = outCount;
    }

    public Float getOutCountPer() {
        return outCountPer;
    }

    public void setOutCountPer(Float outCountPer) {
        this.outCountPer = outCountPer;
    }

    public Float getAvg() {
        return avg;
    }

    public void setAvg(Float avg) {
        this.avg = avg;
    }

    public Float getSr() {
        return sr;
    }

    public void setSr(Float sr) {
        this.sr = sr;
    }

    public Float getEconomy() {
        return economy;
    }

    public void setEconomy(Float economy) {
        this.economy = economy;
    }

    /** Ordered by batting position. */
    @Override
    public int compareTo(PlayingPositionGraph other) {
        return Integer.compare(position == null ? 0 : position, other.position == null ? 0 : other.position);
    }
}
