package com.norvirex.norvirex.model;

import android.os.Parcel;
import android.os.Parcelable;
import com.google.gson.annotations.SerializedName;

/** One row of a fielding insight; the first row of an innings carries the innings title. */
public class FieldingInsightsData implements Parcelable {
    @SerializedName("inning_title")
    public String inningTitle;

    public FieldingInsightsData() {
    }

    protected FieldingInsightsData(Parcel in) {
        inningTitle = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(inningTitle);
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
