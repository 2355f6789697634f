package com.norvirex.norvirex.model;

import com.google.gson.annotations.SerializedName;
import com.norvirex.norvirex.insights.InsightsGraphConfigKt;

import java.util.ArrayList;
import java.util.List;

/** A player's bowling insights (insights/get-player-bowling-insights): one field per card of the bowling tab, and the cards' config. */
public class BowlingInsights {
    @SerializedName("insights_graph_config")
    public InsightsGraphConfigKt insightsGraphConfigKt = new InsightsGraphConfigKt();
    @SerializedName("bowling")
    public List<TitleValueModel> bowling;
    @SerializedName("last_matches")
    public List<LastMatch> lastMatches;
    @SerializedName("statements")
    public Statements bowlingInsightsStatements;
    @SerializedName("bowling_position")
    public BowlingPositionGraphData bowlingPositionGraphData;
    @SerializedName("bowling_position_slot_wise")
    public BowlingPositionGraphData bowlingPositionGraphDataSlotWise;
    @SerializedName("types_of_wickets")
    public PlayerTypeOfWicketGraph playerTypeOfWicketGraphData;
    @SerializedName("wickets_in_matches")
    public InningsData<WicketMatchInfoGraph> wicketMatchInfoGraphData;
    @SerializedName("types_of_runs")
    public TypesOfRunsGraphData typesOfRunsGraphData;
    @SerializedName("extras")
    public ExtrasGraphData extrasGraphData;
    @SerializedName("position_wise_wickets")
    public InningsData<PlayingPositionGraph> positionWiseWicketsData;
    @SerializedName("wagon_wheel")
    public ArrayList<WagonWheelDataItem> wagonWheelData;

    public InningsData<PlayingPositionGraph> getPositionWiseWicketsData() {
        return positionWiseWicketsData;
    }

    public ArrayList<WagonWheelDataItem> getWagonWheelData() {
        return wagonWheelData;
    }

    /** A card's rows over all innings and in the 1st to 4th innings. */
    public static class InningsData<T> {
        @SerializedName("all")
        public List<T> all;
        @SerializedName("one")
        public List<T> one;
        @SerializedName("two")
        public List<T> two;
        @SerializedName("three")
        public List<T> three;
        @SerializedName("four")
        public List<T> four;
    }

    /** The statements under each card of the bowling tab. */
    public static class Statements {
        @SerializedName("current_form")
        public List<TitleValueModel> currentForm;
        @SerializedName("bowling_position")
        public List<TitleValueModel> bowlingPosition;
        @SerializedName("types_of_wickets")
        public List<TitleValueModel> typesOfWicket;
        @SerializedName("wickets_in_innings")
        public List<TitleValueModel> wicketsInInnings;
        @SerializedName("types_of_runs")
        public List<TitleValueModel> typesOfRuns;
        @SerializedName("extras")
        public List<TitleValueModel> extras;
        @SerializedName("position_wise_wickets")
        public List<TitleValueModel> positionWiseWickets;
    }
}
