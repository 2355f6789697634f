package com.norvirex.norvirex.model;

import android.os.Parcel;
import android.os.Parcelable;
import com.google.gson.annotations.SerializedName;
import java.util.ArrayList;
import java.util.List;

/** Title, colours and help (text, video, share text) of one insights graph, as the backend sends them. */
public class GraphConfig implements Parcelable {
    @SerializedName("name")
    public String name;
    @SerializedName("color")
    public ArrayList<String> color;
    @SerializedName("help_text")
    public String helpText;
    @SerializedName("help_video")
    public String helpVideo;
    @SerializedName("share_text")
    public String shareText;
    @SerializedName("x_axis_text")
    public String xAxisText;
    @SerializedName("y_axis_text")
    public String yAxisText;
    /** The y-axis titles of a card with three charts (bowling position: overs, runs, wickets). */
    @SerializedName("y_axis_text_one")
    public String yAxisTextOne;
    @SerializedName("y_axis_text_two")
    public String yAxisTextTwo;
    @SerializedName("y_axis_text_three")
    public String yAxisTextThree;
    /** The batting positions' titles of a batting order graph. */
    @SerializedName("titles")
    public ArrayList<TitleBattingOrder> titles;
    /** The sections of a bowling order graph, in order; graph_data holds the bowlers under these keys. */
    @SerializedName("keys")
    public ArrayList<String> keys;

    public GraphConfig() {
    }

    protected GraphConfig(Parcel in) {
        name = in.readString();
        color = in.createStringArrayList();
        helpText = in.readString();
        helpVideo = in.readString();
        shareText = in.readString();
        xAxisText = in.readString();
        yAxisText = in.readString();
        keys = in.createStringArrayList();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(name);
        dest.writeStringList(color);
        dest.writeString(helpText);
        dest.writeString(helpVideo);
        dest.writeString(shareText);
        dest.writeString(xAxisText);
        dest.writeString(yAxisText);
        dest.writeStringList(keys);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<GraphConfig> CREATOR = new Creator<GraphConfig>() {
        @Override
        public GraphConfig createFromParcel(Parcel in) {
            return new GraphConfig(in);
        }

        @Override
        public GraphConfig[] newArray(int size) {
            return new GraphConfig[size];
        }
    };

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public ArrayList<String> getColor() {
        return color;
    }

    public void setColor(ArrayList<String> color) {
        this.color = color;
    }

    public String getHelpText() {
        return helpText;
    }

    public void setHelpText(String helpText) {
        this.helpText = helpText;
    }

    public String getHelpVideo() {
        return helpVideo;
    }

    public void setHelpVideo(String helpVideo) {
        this.helpVideo = helpVideo;
    }

    public String getShareText() {
        return shareText;
    }

    public void setShareText(String shareText) {
        this.shareText = shareText;
    }

    public String getxAxisText() {
        return xAxisText;
    }

    public void setxAxisText(String xAxisText) {
        this.xAxisText = xAxisText;
    }

    public ArrayList<String> getKeys() {
        return keys;
    }

    public String getyAxisText() {
        return yAxisText;
    }

    public void setyAxisText(String yAxisText) {
        this.yAxisText = yAxisText;
    }
}
