package com.norvirex.norvirex.model;

import android.os.Parcel;
import android.os.Parcelable;
import com.google.gson.annotations.SerializedName;

/** The summary of an innings: its run rate. */
public class Summary implements Parcelable {
    @SerializedName("rr")
    public Double rr;

    public Summary() {
    }

    protected Summary(Parcel in) {
        rr = (Double) in.readValue(Double.class.getClassLoader());
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeValue(rr);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<Summary> CREATOR = new Creator<Summary>() {
        @Override
        public Summary createFromParcel(Parcel in) {
            return new Summary(in);
        }

        @Override
        public Summary[] newArray(int size) {
            return new Summary[size];
        }
    };

    public Double getRr() {
        return rr;
    }

    public void setRr(Double rr) {
        this.rr = rr;
    }
}
