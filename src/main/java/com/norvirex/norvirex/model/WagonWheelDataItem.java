package com.norvirex.norvirex.model;

import android.os.Parcel;
import android.os.Parcelable;
import com.google.gson.annotations.SerializedName;

/** One ball of a wagon wheel: where it went (degrees and distance as a percentage), the runs and extras, whether it was a boundary or a wicket, the innings, the batting hand and the bowling type. */
public class WagonWheelDataItem implements Parcelable {
    @SerializedName("inning")
    public Integer inning;
    @SerializedName("run")
    public Integer run;
    @SerializedName("extra_run")
    public Integer extraRun;
    @SerializedName("is_boundary")
    public Integer isBoundary;
    @SerializedName("is_out")
    public Integer isOut;
    @SerializedName("wagon_degrees")
    public String wagonDegrees;
    @SerializedName("wagon_percentage")
    public String wagonPercentage;
    @SerializedName("batting_hand")
    public String battingHand;
    @SerializedName("bowling_type_id")
    public String bowlingTypeId;
    @SerializedName("bowling_type_name")
    public String bowlingTypeName;
    /** Fielding wagon wheel: the fielder who dropped a catch off this ball, took a brilliant catch, let runs through (missed) or saved runs. */
    @SerializedName("dc_player_id")
    public Integer dcPlayerId;
    @SerializedName("is_brilliant_catch")
    public Integer isBrilliantCatch;
    @SerializedName("rm_player_id")
    public Integer rmPlayerId;
    @SerializedName("rs_player_id")
    public Integer rsPlayerId;

    public WagonWheelDataItem() {
    }

    protected WagonWheelDataItem(Parcel in) {
        inning = (Integer) in.readValue(Integer.class.getClassLoader());
        run = (Integer) in.readValue(Integer.class.getClassLoader());
        extraRun = (Integer) in.readValue(Integer.class.getClassLoader());
        isBoundary = (Integer) in.readValue(Integer.class.getClassLoader());
        isOut = (Integer) in.readValue(Integer.class.getClassLoader());
        wagonDegrees = in.readString();
        wagonPercentage = in.readString();
        battingHand = in.readString();
        bowlingTypeId = in.readString();
        bowlingTypeName = in.readString();
        dcPlayerId = (Integer) in.readValue(Integer.class.getClassLoader());
        isBrilliantCatch = (Integer) in.readValue(Integer.class.getClassLoader());
        rmPlayerId = (Integer) in.readValue(Integer.class.getClassLoader());
        rsPlayerId = (Integer) in.readValue(Integer.class.getClassLoader());
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeValue(inning);
        dest.writeValue(run);
        dest.writeValue(extraRun);
        dest.writeValue(isBoundary);
        dest.writeValue(isOut);
        dest.writeString(wagonDegrees);
        dest.writeString(wagonPercentage);
        dest.writeString(battingHand);
        dest.writeString(bowlingTypeId);
        dest.writeString(bowlingTypeName);
        dest.writeValue(dcPlayerId);
        dest.writeValue(isBrilliantCatch);
        dest.writeValue(rmPlayerId);
        dest.writeValue(rsPlayerId);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<WagonWheelDataItem> CREATOR = new Creator<WagonWheelDataItem>() {
        @Override
        public WagonWheelDataItem createFromParcel(Parcel in) {
            return new WagonWheelDataItem(in);
        }

        @Override
        public WagonWheelDataItem[] newArray(int size) {
            return new WagonWheelDataItem[size];
        }
    };

    public Integer getInning() {
        return inning;
    }

    public void setInning(Integer inning) {
        this.inning = inning;
    }

    public Integer getRun() {
        return run;
    }

    public void setRun(Integer run) {
        this.run = run;
    }

    public Integer getExtraRun() {
        return extraRun;
    }

    public void setExtraRun(Integer extraRun) {
        this.extraRun = extraRun;
    }

    public Integer getIsBoundary() {
        return isBoundary;
    }

    public void setIsBoundary(Integer isBoundary) {
        this.isBoundary = isBoundary;
    }

    public Integer isOut() {
        return isOut;
    }

    public Integer isBoundary() {
        return isBoundary;
    }

    public Integer getIsOut() {
        return isOut;
    }

    public void setIsOut(Integer isOut) {
        this.isOut = isOut;
    }

    public String getWagonDegrees() {
        return wagonDegrees;
    }

    public void setWagonDegrees(String wagonDegrees) {
        this.wagonDegrees = wagonDegrees;
    }

    public String getWagonPercentage() {
        return wagonPercentage;
    }

    public void setWagonPercentage(String wagonPercentage) {
        this.wagonPercentage = wagonPercentage;
    }

    public String getBattingHand() {
        return battingHand;
    }

    public void setBattingHand(String battingHand) {
        this.battingHand = battingHand;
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
