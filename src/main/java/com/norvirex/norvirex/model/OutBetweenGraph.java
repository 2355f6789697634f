package com.norvirex.norvirex.model;

import android.os.Parcel;
import android.os.Parcelable;
import com.google.gson.annotations.SerializedName;

/** One dismissal of a batsman in an out-between-runs graph (the runs he had when out, the innings and the bowling type), or a bucket of such outs ("1-10 Runs", "Ducks") with their count. */
public class OutBetweenGraph implements Parcelable {
    @SerializedName("gap")
    public String gap;
    @SerializedName("out_count")
    public Integer outCount;
    @SerializedName("runs")
    public Integer runs;
    @SerializedName("balls")
    public Integer balls;
    @SerializedName("inning")
    public Integer inning;
    @SerializedName("bowling_type_id")
    public String bowlingTypeId;
    @SerializedName("bowling_type_name")
    public String bowlingTypeName;

    public OutBetweenGraph() {
    }

    protected OutBetweenGraph(Parcel in) {
        gap = in.readString();
        outCount = (Integer) in.readValue(Integer.class.getClassLoader());
        runs = (Integer) in.readValue(Integer.class.getClassLoader());
        balls = (Integer) in.readValue(Integer.class.getClassLoader());
        inning = (Integer) in.readValue(Integer.class.getClassLoader());
        bowlingTypeId = in.readString();
        bowlingTypeName = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(gap);
        dest.writeValue(outCount);
        dest.writeValue(runs);
        dest.writeValue(balls);
        dest.writeValue(inning);
        dest.writeString(bowlingTypeId);
        dest.writeString(bowlingTypeName);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<OutBetweenGraph> CREATOR = new Creator<OutBetweenGraph>() {
        @Override
        public OutBetweenGraph createFromParcel(Parcel in) {
            return new OutBetweenGraph(in);
        }

        @Override
        public OutBetweenGraph[] newArray(int size) {
            return new OutBetweenGraph[size];
        }
    };

    public String getGap() {
        return gap;
    }

    public void setGap(String gap) {
        this.gap = gap;
    }

    public Integer getOutCount() {
        return outCount;
    }

    public void setOutCount(Integer outCount) {
        this.outCount = outCount;
    }

    public Integer getRuns() {
        return runs;
    }

    public void setRuns(Integer runs) {
        this.runs = runs;
    }

    public Integer getInning() {
        return inning;
    }

    public void setInning(Integer inning) {
        this.inning = inning;
    }

    public String getBowlingTypeId() {
        return bowlingTypeId;
    }

    public void setBowlingTypeId(String bowlingTypeId) {
        this.bowlingTypeId = bowlingTypeId;
    }

    public String getBowlingTypeName() {
        return bowlingTypeName;
    }

    public void setBowlingTypeName(String bowlingTypeName) {
        this.bowlingTypeName = bowlingTypeName;
    }
}
