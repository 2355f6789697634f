package com.norvirex.norvirex.model;

import com.google.gson.annotations.SerializedName;
import java.util.ArrayList;
import java.util.List;

/** A ball-wise graph (boundary, out or dot ball percentage by ball of the over): its config and one title-value row a ball. */
public class BallWiseBoundaryModel {
    @SerializedName("graph_config")
    public GraphConfig graphConfig;
    @SerializedName("graph_data")
    public ArrayList<TitleValueModel> graphData;

    public BallWiseBoundaryModel() {
    }

    public GraphConfig getGraphConfig() {
        return graphConfig;
    }

    public void setGraphConfig(GraphConfig graphConfig) {
        this.graphConfig = graphConfig;
    }

    public ArrayList<TitleValueModel> getGraphData() {
        return graphData;
    }

    public void setGraphData(ArrayList<TitleValueModel> graphData) {
        this.graphData = graphData;
    }
}
