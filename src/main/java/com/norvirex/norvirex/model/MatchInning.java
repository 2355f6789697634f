package com.norvirex.norvirex.model;

import android.os.Parcel;
import android.os.Parcelable;
import com.google.gson.annotations.SerializedName;
import org.json.JSONObject;

/** One innings of a team in a match summary: the score, overs and run rate as the backend words them, and the team that batted. */
public class MatchInning implements Parcelable {
    @SerializedName("inning")
    public int inning;
    @SerializedName("team_id")
    public int teamId;
    @SerializedName("team_name")
    public String teamName;
    @SerializedName("team_a")
    public String teamA;
    @SerializedName("team_b")
    public String teamB;
    @SerializedName("score_summary")
    public String scoreSummary;
    @SerializedName("over_summary")
    public String overSummary;
    @SerializedName("run_rate_summary")
    public String runRateSummary;
    @SerializedName("overs_played")
    public String overPlayed;
    @SerializedName("total_run")
    public int totalRun;
    @SerializedName("current_inning")
    public int currentInning;
    @SerializedName("is_all_out")
    public int isAllOut;
    @SerializedName("is_forfeited")
    public int isForfeited;
    @SerializedName("penalty_run")
    public int penaltyRun;

    public MatchInning() {
    }

    public MatchInning(JSONObject json) {
        if (json == null) return;
        inning = json.optInt("inning");
        teamId = json.optInt("team_id");
        scoreSummary = json.optString("score_summary");
        overSummary = json.optString("over_summary");
        runRateSummary = json.optString("run_rate_summary");
        overPlayed = json.optString("overs_played");
        totalRun = json.optInt("total_run");
        currentInning = json.optInt("current_inning");
        isAllOut = json.optInt("is_all_out");
        isForfeited = json.optInt("is_forfeited");
        penaltyRun = json.optInt("penalty_run");
    }

    protected MatchInning(Parcel in) {
        inning = in.readInt();
        teamId = in.readInt();
        teamName = in.readString();
        teamA = in.readString();
        teamB = in.readString();
        scoreSummary = in.readString();
        overSummary = in.readString();
        runRateSummary = in.readString();
        overPlayed = in.readString();
        totalRun = in.readInt();
        currentInning = in.readInt();
        isAllOut = in.readInt();
        isForfeited = in.readInt();
        penaltyRun = in.readInt();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(inning);
        dest.writeInt(teamId);
        dest.writeString(teamName);
        dest.writeString(teamA);
        dest.writeString(teamB);
        dest.writeString(scoreSummary);
        dest.writeString(overSummary);
        dest.writeString(runRateSummary);
        dest.writeString(overPlayed);
        dest.writeInt(totalRun);
        dest.writeInt(currentInning);
        dest.writeInt(isAllOut);
        dest.writeInt(isForfeited);
        dest.writeInt(penaltyRun);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<MatchInning> CREATOR = new Creator<MatchInning>() {
        @Override
        public MatchInning createFromParcel(Parcel in) {
            return new MatchInning(in);
        }

        @Override
        public MatchInning[] newArray(int size) {
            return new MatchInning[size];
        }
    };

    public int getInning() {
        return inning;
    }

    public void setInning(int inning) {
        this.inning = inning;
    }

    public int getTeamId() {
        return teamId;
    }

    public void setTeamId(int teamId) {
        this.teamId = teamId;
    }

    public String getTeamName() {
        return teamName;
    }

    public void setTeamName(String teamName) {
        this.teamName = teamName;
    }

    public String getTeamA() {
        return teamA;
    }

    public void setTeamA(String teamA) {
        this.teamA = teamA;
    }

    public String getTeamB() {
        return teamB;
    }

    public void setTeamB(String teamB) {
        this.teamB = teamB;
    }

    public String getScoreSummary() {
        return scoreSummary;
    }

    public void setScoreSummary(String scoreSummary) {
        this.scoreSummary = scoreSummary;
    }

    public String getOverSummary() {
        return overSummary;
    }

    public void setOverSummary(String overSummary) {
        this.overSummary = overSummary;
    }

    public String getRunRateSummary() {
        return runRateSummary;
    }

    public void setRunRateSummary(String runRateSummary) {
        this.runRateSummary = runRateSummary;
    }

    public String getOverPlayed() {
        return overPlayed;
    }

    public void setOverPlayed(String overPlayed) {
        this.overPlayed = overPlayed;
    }

    public int getTotalRun() {
        return totalRun;
    }

    public void setTotalRun(int totalRun) {
        this.totalRun = totalRun;
    }

    public int getCurrentInning() {
        return currentInning;
    }

    public void setCurrentInning(int currentInning) {
        this.currentInning = currentInning;
    }

    public int getIsAllOut() {
        return isAllOut;
    }

    public void setIsAllOut(int isAllOut) {
        this.isAllOut = isAllOut;
    }

    public int getIsForfeited() {
        return isForfeited;
    }

    public void setIsForfeited(int isForfeited) {
        this.isForfeited = isForfeited;
    }

    public int getPenaltyRun() {
        return penaltyRun;
    }

    public void setPenaltyRun(int penaltyRun) {
        this.penaltyRun = penaltyRun;
    }

    public MatchInning(JSONObject json, String teamName) {
        this(json);
        this.teamName = teamName;
    }
}
