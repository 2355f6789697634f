package com.norvirex.norvirex.model;

import android.os.Parcel;
import android.os.Parcelable;
import com.google.gson.annotations.SerializedName;

/** How many times a batsman got out within one gap of balls or runs ("1-10 Balls", "Ducks"). */
public class OutBetweenGraph implements Parcelable {
    @SerializedName("gap")
    public String gap;
    @SerializedName("out_count")
    public Integer outCount;

    public OutBetweenGraph() {
    }

    protected OutBetweenGraph(Parcel in) {
        gap = in.readString();
        outCount = (Integer) in.readValue(Integer.class.getClassLoader());
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(gap);
        dest.writeValue(outCount);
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
}
