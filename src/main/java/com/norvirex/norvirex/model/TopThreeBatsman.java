package com.norvirex.norvirex.model;

import com.google.gson.annotations.SerializedName;
import java.util.ArrayList;
import java.util.List;

/** A "top three" insight of a live match: the graph's config, the match, the statements about it, and the players by runs, count and consistency, or the best of each team. */
public class TopThreeBatsman {
    @SerializedName("graph_config")
    public GraphConfig graphConfig;
    @SerializedName("match_info")
    public MatchInfo matchInfo;
    @SerializedName("statement")
    public ArrayList<String> statement;
    @SerializedName("data")
    public ArrayList<TopThreeBatsmanData> data;
    @SerializedName("top_count")
    public ArrayList<TopThreeBatsmanData> topCount;
    @SerializedName("consistency")
    public ArrayList<TopThreeBatsmanData> consistency;
    @SerializedName("graph_data_best_batsman")
    public GraphDataBestBatsman graphDataBestBatsman;

    public TopThreeBatsman() {
    }

    public GraphConfig getGraphConfig() {
        return graphConfig;
    }

    public void setGraphConfig(GraphConfig graphConfig) {
        this.graphConfig = graphConfig;
    }

    public MatchInfo getMatchInfo() {
        return matchInfo;
    }

    public void setMatchInfo(MatchInfo matchInfo) {
        this.matchInfo = matchInfo;
    }

    public ArrayList<String> getStatement() {
        return statement;
    }

    public void setStatement(ArrayList<String> statement) {
        this.statement = statement;
    }

    public ArrayList<TopThreeBatsmanData> getData() {
        return data;
    }

    public void setData(ArrayList<TopThreeBatsmanData> data) {
        this.data = data;
    }

    public ArrayList<TopThreeBatsmanData> getTopCount() {
        return topCount;
    }

    public void setTopCount(ArrayList<TopThreeBatsmanData> topCount) {
        this.topCount = topCount;
    }

    public ArrayList<TopThreeBatsmanData> getConsistency() {
        return consistency;
    }

    public void setConsistency(ArrayList<TopThreeBatsmanData> consistency) {
        this.consistency = consistency;
    }

    public GraphDataBestBatsman getGraphDataBestBatsman() {
        return graphDataBestBatsman;
    }

    public void setGraphDataBestBatsman(GraphDataBestBatsman graphDataBestBatsman) {
        this.graphDataBestBatsman = graphDataBestBatsman;
    }
}
