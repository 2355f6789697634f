package com.norvirex.norvirex.model;

import com.google.gson.annotations.SerializedName;

/** One year of a player's batting or bowling record, as the backend words each figure. */
public class YearByYearStatsData {
    @SerializedName("year")
    public String year;
    @SerializedName("innings")
    public String innings;
    @SerializedName("not_out")
    public String notOut;
    @SerializedName("runs")
    public String runs;
    @SerializedName("highest_runs")
    public String highestRuns;
    @SerializedName("average")
    public String average;
    @SerializedName("sr")
    public String sr;
    @SerializedName("thirties")
    public String thirties;
    @SerializedName("fifties")
    public String fifties;
    @SerializedName("hundreds")
    public String hundreds;
    @SerializedName("fours")
    public String fours;
    @SerializedName("sixes")
    public String sixes;
    @SerializedName("overs")
    public String overs;
    @SerializedName("maidens")
    public String maidens;
    @SerializedName("wickets")
    public String wickets;
    @SerializedName("best_bowling")
    public String bestBowling;
    @SerializedName("economy")
    public String economy;
    @SerializedName("wides")
    public String wides;
    @SerializedName("no_balls")
    public String noBalls;
    @SerializedName("dot_balls")
    public String dotBalls;
    @SerializedName("three_wickets")
    public String threeWickets;
    @SerializedName("five_wickets")
    public String fiveWickets;

    public YearByYearStatsData() {
    }

    public String getYear() {
        return year;
    }

    public void setYear(String year) {
        this.year = year;
    }

    public String getInnings() {
        return innings;
    }

    public void setInnings(String innings) {
        this.innings = innings;
    }

    public String getNotOut() {
        return notOut;
    }

    public void setNotOut(String notOut) {
        this.notOut = notOut;
    }

    public String getRuns() {
        return runs;
    }

    public void setRuns(String runs) {
        this.runs = runs;
    }

    public String getHighestRuns() {
        return highestRuns;
    }

    public void setHighestRuns(String highestRuns) {
        this.highestRuns = highestRuns;
    }

    public String getAverage() {
        return average;
    }

    public void setAverage(String average) {
        this.average = average;
    }

    public String getSr() {
        return sr;
    }

    public void setSr(String sr) {
        this.sr = sr;
    }

    public String getThirties() {
        return thirties;
    }

    public void setThirties(String thirties) {
        this.thirties = thirties;
    }

    public String getFifties() {
        return fifties;
    }

    public void setFifties(String fifties) {
        this.fifties = fifties;
    }

    public String getHundreds() {
        return hundreds;
    }

    public void setHundreds(String hundreds) {
        this.hundreds = hundreds;
    }

    public String getFours() {
        return fours;
    }

    public void setFours(String fours) {
        this.fours = fours;
    }

    public String getSixes() {
        return sixes;
    }

    public void setSixes(String sixes) {
        this.sixes = sixes;
    }

    public String getOvers() {
        return overs;
    }

    public void setOvers(String overs) {
        this.overs = overs;
    }

    public String getMaidens() {
        return maidens;
    }

    public void setMaidens(String maidens) {
        this.maidens = maidens;
    }

    public String getWickets() {
        return wickets;
    }

    public void setWickets(String wickets) {
        this.wickets = wickets;
    }

    public String getBestBowling() {
        return bestBowling;
    }

    public void setBestBowling(String bestBowling) {
        this.bestBowling = bestBowling;
    }

    public String getEconomy() {
        return economy;
    }

    public void setEconomy(String economy) {
        this.economy = economy;
    }

    public String getWides() {
        return wides;
    }

    public void setWides(String wides) {
        this.wides = wides;
    }

    public String getNoBalls() {
        return noBalls;
    }

    public void setNoBalls(String noBalls) {
        this.noBalls = noBalls;
    }

    public String getDotBalls() {
        return dotBalls;
    }

    public void setDotBalls(String dotBalls) {
        this.dotBalls = dotBalls;
    }

    public String getThreeWickets() {
        return threeWickets;
    }

    public void setThreeWickets(String threeWickets) {
        this.threeWickets = threeWickets;
    }

    public String getFiveWickets() {
        return fiveWickets;
    }

    public void setFiveWickets(String fiveWickets) {
        this.fiveWickets = fiveWickets;
    }
}
