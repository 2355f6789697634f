package com.norvirex.norvirex.model;

import com.google.gson.annotations.SerializedName;
import java.util.ArrayList;
import java.util.List;

/** The head of an upcoming or live match's insights: the teams and their scores by innings, the current innings, the overs, the required run rate, where and when. */
public class UpcomingMatchDetail {
    @SerializedName("tournament_name")
    public String tournamentName;
    @SerializedName("start_datetime")
    public String startDatetime;
    @SerializedName("city_name")
    public String cityName;
    @SerializedName("ball_type")
    public String ballType;
    @SerializedName("overs")
    public Integer overs;
    @SerializedName("current_inning")
    public Integer currentInning;
    @SerializedName("match_inning")
    public Integer matchInning;
    @SerializedName("match_summary")
    public String matchSummary;
    @SerializedName("rrr")
    public String rrr;
    @SerializedName("team_aid")
    public Integer teamAId;
    @SerializedName("team_aname")
    public String teamAName;
    @SerializedName("team_bid")
    public Integer teamBId;
    @SerializedName("team_bname")
    public String teamBName;
    @SerializedName("team_ascore")
    public TeamScore teamAScore;
    @SerializedName("team_bscore")
    public TeamScore teamBScore;

    public UpcomingMatchDetail() {
    }

    public String getTournamentName() {
        return tournamentName;
    }

    public void setTournamentName(String tournamentName) {
        this.tournamentName = tournamentName;
    }

    public String getStartDatetime() {
        return startDatetime;
    }

    public void setStartDatetime(String startDatetime) {
        this.startDatetime = startDatetime;
    }

    public String getCityName() {
        return cityName;
    }

    public void setCityName(String cityName) {
        this.cityName = cityName;
    }

    public String getBallType() {
        return ballType;
    }

    public void setBallType(String ballType) {
        this.ballType = ballType;
    }

    public Integer getOvers() {
        return overs;
    }

    public void setOvers(Integer overs) {
        this.overs = overs;
    }

    public Integer getCurrentInning() {
        return currentInning;
    }

    public void setCurrentInning(Integer currentInning) {
        this.currentInning = currentInning;
    }

    public Integer getMatchInning() {
        return matchInning;
    }

    public void setMatchInning(Integer matchInning) {
        this.matchInning = matchInning;
    }

    public String getMatchSummary() {
        return matchSummary;
    }

    public void setMatchSummary(String matchSummary) {
        this.matchSummary = matchSummary;
    }

    public String getRrr() {
        return rrr;
    }

    public void setRrr(String rrr) {
        this.rrr = rrr;
    }

    public Integer getTeamAId() {
        return teamAId;
    }

    public void setTeamAId(Integer teamAId) {
        this.teamAId = teamAId;
    }

    public String getTeamAName() {
        return teamAName;
    }

    public void setTeamAName(String teamAName) {
        this.teamAName = teamAName;
    }

    public Integer getTeamBId() {
        return teamBId;
    }

    public void setTeamBId(Integer teamBId) {
        this.teamBId = teamBId;
    }

    public String getTeamBName() {
        return teamBName;
    }

    public void setTeamBName(String teamBName) {
        this.teamBName = teamBName;
    }

    public TeamScore getTeamAScore() {
        return teamAScore;
    }

    public void setTeamAScore(TeamScore teamAScore) {
        this.teamAScore = teamAScore;
    }

    public TeamScore getTeamBScore() {
        return teamBScore;
    }

    public void setTeamBScore(TeamScore teamBScore) {
        this.teamBScore = teamBScore;
    }

    /** A team's score in the match: a summary, and its innings. */
    public static class TeamScore {
        @SerializedName("id")
        public Integer id;
        @SerializedName("name")
        public String name;
        @SerializedName("summary")
        public String summary;
        @SerializedName("overs_played")
        public String oversPlayed;
        @SerializedName("innings")
        public List<Inning> innings = new ArrayList<>();
    }
}
