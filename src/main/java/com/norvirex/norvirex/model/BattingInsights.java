package com.norvirex.norvirex.model;

import com.google.gson.annotations.SerializedName;
import com.norvirex.norvirex.insights.InsightsGraphConfigKt;

import java.util.ArrayList;
import java.util.List;

/** A player's batting insights (insights/get-player-batting-insights): one field per card of the batting tab, and the cards' config. */
public class BattingInsights {
    @SerializedName("insights_graph_config")
    public InsightsGraphConfigKt insightsGraphConfigKt = new InsightsGraphConfigKt();
    @SerializedName("batting")
    public List<TitleValueModel> titleValueModel;
    @SerializedName("last_matches")
    public List<LastMatch> lastMatches;
    @SerializedName("statements")
    public Statements battingInsightsStatements = new Statements();
    @SerializedName("playing_style")
    public InningsData<PlayingStyleGraph> playingStyleGraphDataFilter = new InningsData<>();
    @SerializedName("batting_position")
    public InningsData<PlayingPositionGraph> playingPositionGraphData = new InningsData<>();
    @SerializedName("out_type")
    public ArrayList<OutTypeGraph> outTypeGraphData;
    @SerializedName("out_between_runs")
    public ArrayList<OutBetweenGraph> outBetweenGraphDataFilter;
    @SerializedName("out_between_balls")
    public ArrayList<OutBetweenGraph> outBetweenBallsGraphDataFilter;
    @SerializedName("types_of_runs")
    public ArrayList<BatsmanTypeOfRunsGraph> typesOfRunsGraphData;
    @SerializedName("wagon_wheel")
    public ArrayList<WagonWheelDataItem> wagonWheelData;

    public InsightsGraphConfigKt getInsightsGraphConfigKt() {
        return insightsGraphConfigKt;
    }

    public List<TitleValueModel> getTitleValueModel() {
        return titleValueModel;
    }

    public List<LastMatch> getLastMatches() {
        return lastMatches;
    }

    public Statements getBattingInsightsStatements() {
        return battingInsightsStatements;
    }

    public InningsData<PlayingStyleGraph> getPlayingStyleGraphDataFilter() {
        return playingStyleGraphDataFilter;
    }

    public InningsData<PlayingPositionGraph> getPlayingPositionGraphData() {
        return playingPositionGraphData;
    }

    public ArrayList<OutTypeGraph> getOutTypeGraphData() {
        return outTypeGraphData;
    }

    public ArrayList<OutBetweenGraph> getOutBetweenGraphDataFilter() {
        return outBetweenGraphDataFilter;
    }

    public ArrayList<OutBetweenGraph> getOutBetweenBallsGraphDataFilter() {
        return outBetweenBallsGraphDataFilter;
    }

    public ArrayList<BatsmanTypeOfRunsGraph> getTypesOfRunsGraphData() {
        return typesOfRunsGraphData;
    }

    public ArrayList<WagonWheelDataItem> getWagonWheelData() {
        return wagonWheelData;
    }

    /** A card's rows over all innings and in the 1st to 4th innings. */
    public static class InningsData<T> {
        @SerializedName("all")
        public List<T> all = new ArrayList<>();
        @SerializedName("one")
        public List<T> one = new ArrayList<>();
        @SerializedName("two")
        public List<T> two = new ArrayList<>();
        @SerializedName("three")
        public List<T> three = new ArrayList<>();
        @SerializedName("four")
        public List<T> four = new ArrayList<>();

        public List<T> getAll() {
            return all;
        }
    }

    /** The statements under each card of the batting tab. */
    public static class Statements {
        @SerializedName("current_form")
        public List<TitleValueModel> currentForm;
        @SerializedName("playing_style")
        public List<TitleValueModel> playingStyle;
        @SerializedName("out_type")
        public List<TitleValueModel> outType;
        @SerializedName("out_between_runs")
        public List<TitleValueModel> outBetweenRuns;
        @SerializedName("out_between_balls")
        public List<TitleValueModel> outBetweenBalls;
        @SerializedName("batting_position")
        public List<TitleValueModel> battingPosition;
        @SerializedName("types_of_runs")
        public List<TitleValueModel> typesOfRuns;
        @SerializedName("wagon_wheel")
        public List<TitleValueModel> wagonWheelData;
    }
}
