package com.norvirex.norvirex.model;

import android.os.Parcel;
import android.os.Parcelable;
import com.google.gson.annotations.SerializedName;

/** One of a player's or a tournament's last matches: the teams, the date, the overs, the toss and the result. */
public class LastMatch implements Parcelable {
    @SerializedName("match_id")
    public String matchId;
    @SerializedName("match_date_time")
    public String matchDateTime;
    @SerializedName("team_aname")
    public String teamAName;
    @SerializedName("team_bname")
    public String teamBName;
    @SerializedName("overs")
    public String overs;
    @SerializedName("runs")
    public Integer runs;
    @SerializedName("wickets")
    public Integer wickets;
    @SerializedName("toss_won_team_name")
    public String tossWonTeamName;
    @SerializedName("winning_team_name")
    public String winningTeamName;
    @SerializedName("win_by")
    public String winBy;
    @SerializedName("match_result")
    public String matchResult;

    public LastMatch() {
    }

    protected LastMatch(Parcel in) {
        matchId = in.readString();
        matchDateTime = in.readString();
        teamAName = in.readString();
        teamBName = in.readString();
        overs = in.readString();
        runs = (Integer) in.readValue(Integer.class.getClassLoader());
        wickets = (Integer) in.readValue(Integer.class.getClassLoader());
        tossWonTeamName = in.readString();
        winningTeamName = in.readString();
        winBy = in.readString();
        matchResult = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(matchId);
        dest.writeString(matchDateTime);
        dest.writeString(teamAName);
        dest.writeString(teamBName);
        dest.writeString(overs);
        dest.writeValue(runs);
        dest.writeValue(wickets);
        dest.writeString(tossWonTeamName);
        dest.writeString(winningTeamName);
        dest.writeString(winBy);
        dest.writeString(matchResult);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<LastMatch> CREATOR = new Creator<LastMatch>() {
        @Override
        public LastMatch createFromParcel(Parcel in) {
            return new LastMatch(in);
        }

        @Override
        public LastMatch[] newArray(int size) {
            return new LastMatch[size];
        }
    };

    public String getMatchId() {
        return matchId;
    }

    public void setMatchId(String matchId) {
        this.matchId = matchId;
    }

    public String getMatchDateTime() {
        return matchDateTime;
    }

    public void setMatchDateTime(String matchDateTime) {
        this.matchDateTime = matchDateTime;
    }

    public String getTeamAName() {
        return teamAName;
    }

    public void setTeamAName(String teamAName) {
        this.teamAName = teamAName;
    }

    public String getTeamBName() {
        return teamBName;
    }

    public void setTeamBName(String teamBName) {
        this.teamBName = teamBName;
    }

    public String getOvers() {
        return overs;
    }

    public void setOvers(String overs) {
        this.overs = overs;
    }

    public Integer getRuns() {
        return runs;
    }

    public void setRuns(Integer runs) {
        this.runs = runs;
    }

    public Integer getWickets() {
        return wickets;
    }

    public void setWickets(Integer wickets) {
        this.wickets = wickets;
    }

    public String getTossWonTeamName() {
        return tossWonTeamName;
    }

    public void setTossWonTeamName(String tossWonTeamName) {
        this.tossWonTeamName = tossWonTeamName;
    }

    public String getWinningTeamName() {
        return winningTeamName;
    }

    public void setWinningTeamName(String winningTeamName) {
        this.winningTeamName = winningTeamName;
    }

    public String getWinBy() {
        return winBy;
    }

    public void setWinBy(String winBy) {
        this.winBy = winBy;
    }

    public String getMatchResult() {
        return matchResult;
    }

    public void setMatchResult(String matchResult) {
        this.matchResult = matchResult;
    }
}
