package com.norvirex.norvirex.model;

import com.google.gson.annotations.SerializedName;
import org.json.JSONObject;

/** A match challenge between teams: the other team, the statement about it, how long ago, and its status (CALL, ACCEPT, SEND ...). */
public class ChallengesKt {
    @SerializedName("arrange_match_id")
    public int arrangeMatchId;
    @SerializedName("team_id")
    public int teamId;
    @SerializedName("team_name")
    public String teamName;
    @SerializedName("logo")
    public String logo;
    @SerializedName("mobile")
    public String mobile;
    @SerializedName("statement")
    public String statement;
    @SerializedName("ago")
    public String ago;
    @SerializedName("status")
    public String status;

    public ChallengesKt() {
    }

    public ChallengesKt(JSONObject json) {
        if (json == null) return;
        arrangeMatchId = json.optInt("arrange_match_id");
        teamId = json.optInt("team_id");
        teamName = json.optString("team_name");
        logo = json.optString("logo");
        mobile = json.optString("mobile");
        statement = json.optString("statement");
        ago = json.optString("ago");
        status = json.optString("status");
    }

    public int getArrangeMatchId() {
        return arrangeMatchId;
    }

    public void setArrangeMatchId(int arrangeMatchId) {
        this.arrangeMatchId = arrangeMatchId;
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

    public String getLogo() {
        return logo;
    }

    public void setLogo(String logo) {
        this.logo = logo;
    }

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public String getStatement() {
        return statement;
    }

    public void setStatement(String statement) {
        this.statement = statement;
    }

    public String getAgo() {
        return ago;
    }

    public void setAgo(String ago) {
        this.ago = ago;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }
}
