package com.norvirex.norvirex.model;

import com.google.gson.annotations.SerializedName;
import java.util.ArrayList;
import java.util.List;

/** A player's wagon wheel: its title and share text, the balls, the players it can be narrowed to, its statistics, and the runs and kinds of shots on the off and on sides. */
public class PlayerWagonWheelData {
    @SerializedName("title")
    public String title;
    @SerializedName("share_text")
    public String shareText;
    @SerializedName("wagon_wheel_data")
    public ArrayList<WagonWheelDataItem> wagonWheelData;
    @SerializedName("wagon_wheel_player_filter")
    public ArrayList<FilterModel> wagonWheelPlayerFilter;
    @SerializedName("wagon_wheel_statistics")
    public ArrayList<StatesModel> wagonWheelStatistics;
    @SerializedName("statistics")
    public ArrayList<StatesModel> statistics;
    @SerializedName("wagon_wheel_area")
    public WagonWheelArea wagonWheelArea;

    public PlayerWagonWheelData() {
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getShareText() {
        return shareText;
    }

    public void setShareText(String shareText) {
        this.shareText = shareText;
    }

    public ArrayList<WagonWheelDataItem> getWagonWheelData() {
        return wagonWheelData;
    }

    public void setWagonWheelData(ArrayList<WagonWheelDataItem> wagonWheelData) {
        this.wagonWheelData = wagonWheelData;
    }

    public ArrayList<FilterModel> getWagonWheelPlayerFilter() {
        return wagonWheelPlayerFilter;
    }

    public void setWagonWheelPlayerFilter(ArrayList<FilterModel> wagonWheelPlayerFilter) {
        this.wagonWheelPlayerFilter = wagonWheelPlayerFilter;
    }

    public ArrayList<StatesModel> getWagonWheelStatistics() {
        return wagonWheelStatistics;
    }

    public void setWagonWheelStatistics(ArrayList<StatesModel> wagonWheelStatistics) {
        this.wagonWheelStatistics = wagonWheelStatistics;
    }

    public ArrayList<StatesModel> getStatistics() {
        return statistics;
    }

    public void setStatistics(ArrayList<StatesModel> statistics) {
        this.statistics = statistics;
    }

    public WagonWheelArea getWagonWheelArea() {
        return wagonWheelArea;
    }

    public void setWagonWheelArea(WagonWheelArea wagonWheelArea) {
        this.wagonWheelArea = wagonWheelArea;
    }

    /** The runs scored on each side of the wicket. */
    public static class WagonWheelArea {
        @SerializedName("off_side")
        public Side offSide;
        @SerializedName("on_side")
        public Side onSide;
    }

    /** The runs of one side, and the shots by area. */
    public static class Side {
        @SerializedName("runs")
        public Integer runs;
        @SerializedName("area")
        public ArrayList<StatesModel> area = new ArrayList<>();
    }
}
