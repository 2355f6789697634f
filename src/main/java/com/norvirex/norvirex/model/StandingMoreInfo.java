package com.norvirex.norvirex.model;

import android.os.Parcel;
import android.os.Parcelable;
import com.google.gson.annotations.SerializedName;

/** How a team's net run rate (or quotient) in a points table was worked out: the runs and overs for and against that divide into it. */
public class StandingMoreInfo implements Parcelable {
    @SerializedName("net_rr")
    public String netRr;
    @SerializedName("quotient")
    public String quotient;
    @SerializedName("batting_devision")
    public String battingDevision;
    @SerializedName("batting_devidor")
    public String battingDevidor;
    @SerializedName("bowling_devision")
    public String bowlingDevision;
    @SerializedName("bowling_devidor")
    public String bowlingDevidor;
    @SerializedName("devision1")
    public String devision1;
    @SerializedName("devidor1")
    public String devidor1;
    @SerializedName("devision2")
    public String devision2;
    @SerializedName("devidor2")
    public String devidor2;

    public StandingMoreInfo() {
    }

    protected StandingMoreInfo(Parcel in) {
        netRr = in.readString();
        quotient = in.readString();
        battingDevision = in.readString();
        battingDevidor = in.readString();
        bowlingDevision = in.readString();
        bowlingDevidor = in.readString();
        devision1 = in.readString();
        devidor1 = in.readString();
        devision2 = in.readString();
        devidor2 = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(netRr);
        dest.writeString(quotient);
        dest.writeString(battingDevision);
        dest.writeString(battingDevidor);
        dest.writeString(bowlingDevision);
        dest.writeString(bowlingDevidor);
        dest.writeString(devision1);
        dest.writeString(devidor1);
        dest.writeString(devision2);
        dest.writeString(devidor2);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<StandingMoreInfo> CREATOR = new Creator<StandingMoreInfo>() {
        @Override
        public StandingMoreInfo createFromParcel(Parcel in) {
            return new StandingMoreInfo(in);
        }

        @Override
        public StandingMoreInfo[] newArray(int size) {
            return new StandingMoreInfo[size];
        }
    };

    public String getNetRr() {
        return netRr;
    }

    public void setNetRr(String netRr) {
        this.netRr = netRr;
    }

    public String getQuotient() {
        return quotient;
    }

    public void setQuotient(String quotient) {
        this.quotient = quotient;
    }

    public String getBattingDevision() {
        return battingDevision;
    }

    public void setBattingDevision(String battingDevision) {
        this.battingDevision = battingDevision;
    }

    public String getBattingDevidor() {
        return battingDevidor;
    }

    public void setBattingDevidor(String battingDevidor) {
        this.battingDevidor = battingDevidor;
    }

    public String getBowlingDevision() {
        return bowlingDevision;
    }

    public void setBowlingDevision(String bowlingDevision) {
        this.bowlingDevision = bowlingDevision;
    }

    public String getBowlingDevidor() {
        return bowlingDevidor;
    }

    public void setBowlingDevidor(String bowlingDevidor) {
        this.bowlingDevidor = bowlingDevidor;
    }

    public String getDevision1() {
        return devision1;
    }

    public void setDevision1(String devision1) {
        this.devision1 = devision1;
    }

    public String getDevidor1() {
        return devidor1;
    }

    public void setDevidor1(String devidor1) {
        this.devidor1 = devidor1;
    }

    public String getDevision2() {
        return devision2;
    }

    public void setDevision2(String devision2) {
        this.devision2 = devision2;
    }

    public String getDevidor2() {
        return devidor2;
    }

    public void setDevidor2(String devidor2) {
        this.devidor2 = devidor2;
    }
}
