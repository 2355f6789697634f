package com.norvirex.norvirex.model;

import android.os.Parcel;
import android.os.Parcelable;
import com.google.gson.annotations.SerializedName;

/** One row of a fielding insight; the first row of an innings carries the innings title. */
public class FieldingInsightsData implements Parcelable {
    @SerializedName("inning_title")
    public String inningTitle;
    /** The fielder, the batsman he faced the chance of, the ball ("12.3") and the runs (added after a drop, let through or saved). */
    @SerializedName("fielder_name")
    public String fielderName;
    @SerializedName("batsman_name")
    public String batsmanName;
    @SerializedName("ball")
    public String ball;
    @SerializedName("runs")
    public Integer runs;

    public FieldingInsightsData() {
    }

    protected FieldingInsightsData(Parcel in) {
        inningTitle = in.readString();
        fielderName = in.readString();
        batsmanName = in.readString();
        ball = in.readString();
        runs = (Integer) in.readValue(Integer.class.getClassLoader());
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(inningTitle);
        dest.writeString(fielderName);
        dest.writeString(batsmanName);
        dest.writeString(ball);
        dest.writeValue(runs);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<FieldingInsightsData> CREATOR = new Creator<FieldingInsightsData>() {
        @Override
        public FieldingInsightsData createFromParcel(Parcel in) {
            return new FieldingInsightsData(in);
        }

        @Override
        public FieldingInsightsData[] newArray(int size) {
            return new FieldingInsightsData[size];
        }
    };

    public String getInningTitle() {
        return inningTitle;
    }

    public void setInningTitle(String inningTitle) {
        this.inningTitle = inningTitle;
    }
}
