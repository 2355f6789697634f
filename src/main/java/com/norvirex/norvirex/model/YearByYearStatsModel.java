package com.norvirex.norvirex.model;

import com.google.gson.annotations.SerializedName;
import java.util.ArrayList;
import java.util.List;

/** A player's year by year record graph: its config and one row a year. */
public class YearByYearStatsModel {
    @SerializedName("graph_config")
    public GraphConfig graphConfig;
    @SerializedName("graph_data")
    public ArrayList<YearByYearStatsData> graphData;

    public YearByYearStatsModel() {
    }

    public GraphConfig getGraphConfig() {
        return graphConfig;
    }

    public void setGraphConfig(GraphConfig graphConfig) {
        this.graphConfig = graphConfig;
    }

    public ArrayList<YearByYearStatsData> getGraphData() {
        return graphData;
    }

    public void setGraphData(ArrayList<YearByYearStatsData> graphData) {
        this.graphData = graphData;
    }
}
