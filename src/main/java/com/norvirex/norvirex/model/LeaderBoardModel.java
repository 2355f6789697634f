package com.norvirex.norvirex.model;

import com.google.gson.annotations.SerializedName;
import org.json.JSONObject;

/** A player's line of a team's or a tournament's leaderboard (batting, bowling or fielding): the figures the backend sends, the summary lines built from them, and the bar that ranks him. */
public class LeaderBoardModel implements java.io.Serializable {
    @SerializedName("player_id")
    public int playerId;
    @SerializedName("team_id")
    public int teamId;
    @SerializedName("name")
    public String name;
    @SerializedName("profile_photo")
    public String profilePhoto;
    @SerializedName("team_name")
    public String teamName;
    @SerializedName("is_player_pro")
    public int isPlayerPro;
    @SerializedName("association_tag")
    public String associationTag;
    @SerializedName("total_match")
    public String totalMatch;
    @SerializedName("innings")
    public String totalInnings;
    @SerializedName("total_runs")
    public String totalRuns;
    @SerializedName("highest_run")
    public String highestRun;
    @SerializedName("highest_run_with_not_out")
    public String highestRunNotOut;
    @SerializedName("average")
    public String average;
    @SerializedName("strike_rate")
    public String strikeRate;
    @SerializedName("not_out")
    public String notOut;
    @SerializedName("4s")
    public String fours;
    @SerializedName("6s")
    public String sixes;
    @SerializedName("50s")
    public String fifties;
    @SerializedName("100s")
    public String centuries;
    @SerializedName("balls")
    public String balls;
    @SerializedName("total_wickets")
    public String totalWickets;
    @SerializedName("highest_wicket")
    public String highestWicket;
    @SerializedName("maidens")
    public String maiden;
    @SerializedName("economy")
    public String economy;
    @SerializedName("catches")
    public String catches;
    @SerializedName("caught_behind")
    public String caughtBehind;
    @SerializedName("caught_and_bowl")
    public String caughtAndBowled;
    @SerializedName("run_outs")
    public String runOuts;
    @SerializedName("assist_run_outs")
    public String assistRunOuts;
    @SerializedName("stumpings")
    public String stumpings;
    @SerializedName("total_dismissal")
    public String dismissal;
    @SerializedName("progress_rate")
    public int progressRate;
    @SerializedName("detail")
    public String detail;
    @SerializedName("more_details")
    public String moreDetails;

    public LeaderBoardModel() {
    }

    public LeaderBoardModel(JSONObject json) {
        if (json == null) return;
        playerId = json.optInt("player_id");
        teamId = json.optInt("team_id");
        name = json.optString("name");
        profilePhoto = json.optString("profile_photo");
        teamName = json.optString("team_name");
        isPlayerPro = json.optInt("is_player_pro");
        associationTag = json.optString("association_tag");
        totalMatch = json.optString("total_match");
        totalInnings = json.optString("innings");
        totalRuns = json.optString("total_runs");
        highestRun = json.optString("highest_run");
        highestRunNotOut = json.optString("highest_run_with_not_out");
        average = json.optString("average");
        strikeRate = json.optString("strike_rate");
        notOut = json.optString("not_out");
        fours = json.optString("4s");
        sixes = json.optString("6s");
        fifties = json.optString("50s");
        centuries = json.optString("100s");
        balls = json.optString("balls");
        totalWickets = json.optString("total_wickets");
        highestWicket = json.optString("highest_wicket");
        maiden = json.optString("maidens");
        economy = json.optString("economy");
        catches = json.optString("catches");
        caughtBehind = json.optString("caught_behind");
        caughtAndBowled = json.optString("caught_and_bowl");
        runOuts = json.optString("run_outs");
        assistRunOuts = json.optString("assist_run_outs");
        stumpings = json.optString("stumpings");
        dismissal = json.optString("total_dismissal");
    }

    public int getPlayerId() {
        return playerId;
    }

    public void setPlayerId(int playerId) {
        this.playerId = playerId;
    }

    public int getTeamId() {
        return teamId;
    }

    public void setTeamId(int teamId) {
        this.teamId = teamId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getProfilePhoto() {
        return profilePhoto;
    }

    public void setProfilePhoto(String profilePhoto) {
        this.profilePhoto = profilePhoto;
    }

    public String getTeamName() {
        return teamName;
    }

    public void setTeamName(String teamName) {
        this.teamName = teamName;
    }

    public int getIsPlayerPro() {
        return isPlayerPro;
    }

    public void setIsPlayerPro(int isPlayerPro) {
        this.isPlayerPro = isPlayerPro;
    }

    public String getAssociationTag() {
        return associationTag;
    }

    public void setAssociationTag(String associationTag) {
        this.associationTag = associationTag;
    }

    public String getTotalMatch() {
        return totalMatch;
    }

    public void setTotalMatch(String totalMatch) {
        this.totalMatch = totalMatch;
    }

    public String getTotalInnings() {
        return totalInnings;
    }

    public void setTotalInnings(String totalInnings) {
        this.totalInnings = totalInnings;
    }

    public String getTotalRuns() {
        return totalRuns;
    }

    public void setTotalRuns(String totalRuns) {
        this.totalRuns = totalRuns;
    }

    public String getHighestRun() {
        return highestRun;
    }

    public void setHighestRun(String highestRun) {
        this.highestRun = highestRun;
    }

    public String getHighestRunNotOut() {
        return highestRunNotOut;
    }

    public void setHighestRunNotOut(String highestRunNotOut) {
        this.highestRunNotOut = highestRunNotOut;
    }

    public String getAverage() {
        return average;
    }

    public void setAverage(String average) {
        this.average = average;
    }

    public String getStrikeRate() {
        return strikeRate;
    }

    public void setStrikeRate(String strikeRate) {
        this.strikeRate = strikeRate;
    }

    public String getNotOut() {
        return notOut;
    }

    public void setNotOut(String notOut) {
        this.notOut = notOut;
    }

    public String getFours() {
        return fours;
    }

    public void setFours(String fours) {
        this.fours = fours;
    }

    public String getSixes() {
        return sixes;
    }

    public void setSixes(String sixes) {
        this.sixes = sixes;
    }

    public String getFifties() {
        return fifties;
    }

    public void setFifties(String fifties) {
        this.fifties = fifties;
    }

    public String getCenturies() {
        return centuries;
    }

    public void setCenturies(String centuries) {
        this.centuries = centuries;
    }

    public String getBalls() {
        return balls;
    }

    public void setBalls(String balls) {
        this.balls = balls;
    }

    public String getTotalWickets() {
        return totalWickets;
    }

    public void setTotalWickets(String totalWickets) {
        this.totalWickets = totalWickets;
    }

    public String getHighestWicket() {
        return highestWicket;
    }

    public void setHighestWicket(String highestWicket) {
        this.highestWicket = highestWicket;
    }

    public String getMaiden() {
        return maiden;
    }

    public void setMaiden(String maiden) {
        this.maiden = maiden;
    }

    public String getEconomy() {
        return economy;
    }

    public void setEconomy(String economy) {
        this.economy = economy;
    }

    public String getCatches() {
        return catches;
    }

    public void setCatches(String catches) {
        this.catches = catches;
    }

    public String getCaughtBehind() {
        return caughtBehind;
    }

    public void setCaughtBehind(String caughtBehind) {
        this.caughtBehind = caughtBehind;
    }

    public String getCaughtAndBowled() {
        return caughtAndBowled;
    }

    public void setCaughtAndBowled(String caughtAndBowled) {
        this.caughtAndBowled = caughtAndBowled;
    }

    public String getRunOuts() {
        return runOuts;
    }

    public void setRunOuts(String runOuts) {
        this.runOuts = runOuts;
    }

    public String getAssistRunOuts() {
        return assistRunOuts;
    }

    public void setAssistRunOuts(String assistRunOuts) {
        this.assistRunOuts = assistRunOuts;
    }

    public String getStumpings() {
        return stumpings;
    }

    public void setStumpings(String stumpings) {
        this.stumpings = stumpings;
    }

    public String getDismissal() {
        return dismissal;
    }

    public void setDismissal(String dismissal) {
        this.dismissal = dismissal;
    }

    public int getProgressRate() {
        return progressRate;
    }

    public void setProgressRate(int progressRate) {
        this.progressRate = progressRate;
    }

    public String getDetail() {
        return detail;
    }

    public void setDetail(String detail) {
        this.detail = detail;
    }

    public String getMoreDetails() {
        return moreDetails;
    }

    public void setMoreDetails(String moreDetails) {
        this.moreDetails = moreDetails;
    }
}
