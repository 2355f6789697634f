package com.norvirex.norvirex.model;

import android.content.ContentValues;
import android.os.Parcel;
import android.os.Parcelable;
import app.core.main.database.BallStatisticsTable;
import com.google.gson.annotations.SerializedName;
import org.json.JSONException;
import org.json.JSONObject;

/** One ball bowled while a match is scored: a row of the local ball_statistics table, the ball sent to the backend (toJSON) and the undo record. Columns are the JSON keys of the match sync. */
public class BallStatistics implements Parcelable {
    @SerializedName("pk_match_stat_id")
    public int pkMatchStatId;
    @SerializedName("fk_team_id")
    public int fkTeamId;
    @SerializedName("fk_match_id")
    public int fkMatchId;
    @SerializedName("fk_bowler_player_id")
    public int fkBowlerPlayerId;
    @SerializedName("fk_sb_player_id")
    public int fkSbPlayerId;
    @SerializedName("fk_nsb_player_id")
    public int fkNsbPlayerId;
    @SerializedName("run")
    public int run;
    @SerializedName("created_by")
    public int createdBy;
    @SerializedName("fk_extra_type_id")
    public int fkExtraTypeId;
    @SerializedName("extra_type_run")
    public int extraTypeRun;
    @SerializedName("extra_run")
    public int extraRun;
    @SerializedName("is_out")
    public int isOut;
    @SerializedName("fk_dismiss_type_id")
    public int fkDismissTypeID;
    @SerializedName("fk_dismiss_player_id")
    public int fkDismissPlayerID;
    @SerializedName("current_over")
    public int currentOver;
    @SerializedName("is_boundary")
    public int isBoundary;
    @SerializedName("ball")
    public String ball;
    @SerializedName("inning")
    public int inning;
    @SerializedName("is_count_ball")
    public int isCountBall;
    @SerializedName("ball_type")
    public String ballType;
    @SerializedName("wagon_degrees")
    public int wagonDegrees;
    @SerializedName("wagon_percentage")
    public int wagonPercentage;
    @SerializedName("fk_fielder_player_id")
    public int fkFielderPlayerId;
    @SerializedName("fk_rs_player_id")
    public int fkRSPlayerId;
    @SerializedName("saved_runs")
    public int savedRuns;
    @SerializedName("fk_rm_player_id")
    public int fkRMPlayerId;
    @SerializedName("missed_runs")
    public int missedRuns;
    @SerializedName("bowling_side")
    public int bowlingSide;
    @SerializedName("fk_wk_player_id")
    public int fkWKPlayerId;
    @SerializedName("fk_drop_player_id")
    public int fkDropPlayerId;
    @SerializedName("is_brilliant_catch")
    public int isBrilliantCatch;

    public BallStatistics() {
    }

    public BallStatistics(JSONObject json) {
        if (json == null) return;
        pkMatchStatId = json.optInt("pk_match_stat_id");
        fkTeamId = json.optInt("fk_team_id");
        fkMatchId = json.optInt("fk_match_id");
        fkBowlerPlayerId = json.optInt("fk_bowler_player_id");
        fkSbPlayerId = json.optInt("fk_sb_player_id");
        fkNsbPlayerId = json.optInt("fk_nsb_player_id");
        run = json.optInt("run");
        createdBy = json.optInt("created_by");
        fkExtraTypeId = json.optInt("fk_extra_type_id");
        extraTypeRun = json.optInt("extra_type_run");
        extraRun = json.optInt("extra_run");
        isOut = json.optInt("is_out");
        fkDismissTypeID = json.optInt("fk_dismiss_type_id");
        fkDismissPlayerID = json.optInt("fk_dismiss_player_id");
        currentOver = json.optInt("current_over");
        isBoundary = json.optInt("is_boundary");
        ball = json.optString("ball");
        inning = json.optInt("inning");
        isCountBall = json.optInt("is_count_ball");
        ballType = json.optString("ball_type");
        wagonDegrees = json.optInt("wagon_degrees");
        wagonPercentage = json.optInt("wagon_percentage");
        fkFielderPlayerId = json.optInt("fk_fielder_player_id");
        fkRSPlayerId = json.optInt("fk_rs_player_id");
        savedRuns = json.optInt("saved_runs");
        fkRMPlayerId = json.optInt("fk_rm_player_id");
        missedRuns = json.optInt("missed_runs");
        bowlingSide = json.optInt("bowling_side");
        fkWKPlayerId = json.optInt("fk_wk_player_id");
        fkDropPlayerId = json.optInt("fk_drop_player_id");
        isBrilliantCatch = json.optInt("is_brilliant_catch");
    }

    public ContentValues getContentValues() {
        ContentValues values = new ContentValues();
        values.put("fk_team_id", fkTeamId);
        values.put("fk_match_id", fkMatchId);
        values.put("fk_bowler_player_id", fkBowlerPlayerId);
        values.put("fk_sb_player_id", fkSbPlayerId);
        values.put("fk_nsb_player_id", fkNsbPlayerId);
        values.put("run", run);
        values.put("created_by", createdBy);
        values.put("fk_extra_type_id", fkExtraTypeId);
        values.put("extra_type_run", extraTypeRun);
        values.put("extra_run", extraRun);
        values.put("is_out", isOut);
        values.put("fk_dismiss_type_id", fkDismissTypeID);
        values.put("fk_dismiss_player_id", fkDismissPlayerID);
        values.put("current_over", currentOver);
        values.put("is_boundary", isBoundary);
        values.put("ball", ball);
        values.put("inning", inning);
        values.put("is_count_ball", isCountBall);
        values.put("ball_type", ballType);
        values.put("wagon_degrees", wagonDegrees);
        values.put("wagon_percentage", wagonPercentage);
        values.put("fk_fielder_player_id", fkFielderPlayerId);
        values.put("fk_rs_player_id", fkRSPlayerId);
        values.put("saved_runs", savedRuns);
        values.put("fk_rm_player_id", fkRMPlayerId);
        values.put("missed_runs", missedRuns);
        values.put("bowling_side", bowlingSide);
        values.put("fk_wk_player_id", fkWKPlayerId);
        values.put("fk_drop_player_id", fkDropPlayerId);
        values.put("is_brilliant_catch", isBrilliantCatch);
        return values;
    }

    protected BallStatistics(Parcel in) {
        pkMatchStatId = in.readInt();
        fkTeamId = in.readInt();
        fkMatchId = in.readInt();
        fkBowlerPlayerId = in.readInt();
        fkSbPlayerId = in.readInt();
        fkNsbPlayerId = in.readInt();
        run = in.readInt();
        createdBy = in.readInt();
        fkExtraTypeId = in.readInt();
        extraTypeRun = in.readInt();
        extraRun = in.readInt();
        isOut = in.readInt();
        fkDismissTypeID = in.readInt();
        fkDismissPlayerID = in.readInt();
        currentOver = in.readInt();
        isBoundary = in.readInt();
        ball = in.readString();
        inning = in.readInt();
        isCountBall = in.readInt();
        ballType = in.readString();
        wagonDegrees = in.readInt();
        wagonPercentage = in.readInt();
        fkFielderPlayerId = in.readInt();
        fkRSPlayerId = in.readInt();
        savedRuns = in.readInt();
        fkRMPlayerId = in.readInt();
        missedRuns = in.readInt();
        bowlingSide = in.readInt();
        fkWKPlayerId = in.readInt();
        fkDropPlayerId = in.readInt();
        isBrilliantCatch = in.readInt();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(pkMatchStatId);
        dest.writeInt(fkTeamId);
        dest.writeInt(fkMatchId);
        dest.writeInt(fkBowlerPlayerId);
        dest.writeInt(fkSbPlayerId);
        dest.writeInt(fkNsbPlayerId);
        dest.writeInt(run);
        dest.writeInt(createdBy);
        dest.writeInt(fkExtraTypeId);
        dest.writeInt(extraTypeRun);
        dest.writeInt(extraRun);
        dest.writeInt(isOut);
        dest.writeInt(fkDismissTypeID);
        dest.writeInt(fkDismissPlayerID);
        dest.writeInt(currentOver);
        dest.writeInt(isBoundary);
        dest.writeString(ball);
        dest.writeInt(inning);
        dest.writeInt(isCountBall);
        dest.writeString(ballType);
        dest.writeInt(wagonDegrees);
        dest.writeInt(wagonPercentage);
        dest.writeInt(fkFielderPlayerId);
        dest.writeInt(fkRSPlayerId);
        dest.writeInt(savedRuns);
        dest.writeInt(fkRMPlayerId);
        dest.writeInt(missedRuns);
        dest.writeInt(bowlingSide);
        dest.writeInt(fkWKPlayerId);
        dest.writeInt(fkDropPlayerId);
        dest.writeInt(isBrilliantCatch);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<BallStatistics> CREATOR = new Creator<BallStatistics>() {
        @Override
        public BallStatistics createFromParcel(Parcel in) {
            return new BallStatistics(in);
        }

        @Override
        public BallStatistics[] newArray(int size) {
            return new BallStatistics[size];
        }
    };

    public int getPkMatchStatId() {
        return pkMatchStatId;
    }

    public void setPkMatchStatId(int pkMatchStatId) {
        this.pkMatchStatId = pkMatchStatId;
    }

    public int getFkTeamId() {
        return fkTeamId;
    }

    public void setFkTeamId(int fkTeamId) {
        this.fkTeamId = fkTeamId;
    }

    public int getFkMatchId() {
        return fkMatchId;
    }

    public void setFkMatchId(int fkMatchId) {
        this.fkMatchId = fkMatchId;
    }

    public int getFkBowlerPlayerId() {
        return fkBowlerPlayerId;
    }

    public void setFkBowlerPlayerId(int fkBowlerPlayerId) {
        this.fkBowlerPlayerId = fkBowlerPlayerId;
    }

    public int getFkSbPlayerId() {
        return fkSbPlayerId;
    }

    public void setFkSbPlayerId(int fkSbPlayerId) {
        this.fkSbPlayerId = fkSbPlayerId;
    }

    public int getFkNsbPlayerId() {
        return fkNsbPlayerId;
    }

    public void setFkNsbPlayerId(int fkNsbPlayerId) {
        this.fkNsbPlayerId = fkNsbPlayerId;
    }

    public int getRun() {
        return run;
    }

    public void setRun(int run) {
        this.run = run;
    }

    public int getCreatedBy() {
        return createdBy;
    }

    public void setCreatedBy(int createdBy) {
        this.createdBy = createdBy;
    }

    public int getFkExtraTypeId() {
        return fkExtraTypeId;
    }

    public void setFkExtraTypeId(int fkExtraTypeId) {
        this.fkExtraTypeId = fkExtraTypeId;
    }

    public int getExtraTypeRun() {
        return extraTypeRun;
    }

    public void setExtraTypeRun(int extraTypeRun) {
        this.extraTypeRun = extraTypeRun;
    }

    public int getExtraRun() {
        return extraRun;
    }

    public void setExtraRun(int extraRun) {
        this.extraRun = extraRun;
    }

    public int getIsOut() {
        return isOut;
    }

    public void setIsOut(int isOut) {
        this.isOut = isOut;
    }

    public int getFkDismissTypeID() {
        return fkDismissTypeID;
    }

    public void setFkDismissTypeID(int fkDismissTypeID) {
        this.fkDismissTypeID = fkDismissTypeID;
    }

    public int getFkDismissPlayerID() {
        return fkDismissPlayerID;
    }

    public void setFkDismissPlayerID(int fkDismissPlayerID) {
        this.fkDismissPlayerID = fkDismissPlayerID;
    }

    public int getCurrentOver() {
        return currentOver;
    }

    public void setCurrentOver(int currentOver) {
        this.currentOver = currentOver;
    }

    public int getIsBoundary() {
        return isBoundary;
    }

    public void setIsBoundary(int isBoundary) {
        this.isBoundary = isBoundary;
    }

    public String getBall() {
        return ball;
    }

    public void setBall(String ball) {
        this.ball = ball;
    }

    public int getInning() {
        return inning;
    }

    public void setInning(int inning) {
        this.inning = inning;
    }

    public int getIsCountBall() {
        return isCountBall;
    }

    public void setIsCountBall(int isCountBall) {
        this.isCountBall = isCountBall;
    }

    public String getBallType() {
        return ballType;
    }

    public void setBallType(String ballType) {
        this.ballType = ballType;
    }

    public int getWagonDegrees() {
        return wagonDegrees;
    }

    public void setWagonDegrees(int wagonDegrees) {
        this.wagonDegrees = wagonDegrees;
    }

    public int getWagonPercentage() {
        return wagonPercentage;
    }

    public void setWagonPercentage(int wagonPercentage) {
        this.wagonPercentage = wagonPercentage;
    }

    public int getFkFielderPlayerId() {
        return fkFielderPlayerId;
    }

    public void setFkFielderPlayerId(int fkFielderPlayerId) {
        this.fkFielderPlayerId = fkFielderPlayerId;
    }

    public int getFkRSPlayerId() {
        return fkRSPlayerId;
    }

    public void setFkRSPlayerId(int fkRSPlayerId) {
        this.fkRSPlayerId = fkRSPlayerId;
    }

    public int getSavedRuns() {
        return savedRuns;
    }

    public void setSavedRuns(int savedRuns) {
        this.savedRuns = savedRuns;
    }

    public int getFkRMPlayerId() {
        return fkRMPlayerId;
    }

    public void setFkRMPlayerId(int fkRMPlayerId) {
        this.fkRMPlayerId = fkRMPlayerId;
    }

    public int getMissedRuns() {
        return missedRuns;
    }

    public void setMissedRuns(int missedRuns) {
        this.missedRuns = missedRuns;
    }

    public int getBowlingSide() {
        return bowlingSide;
    }

    public void setBowlingSide(int bowlingSide) {
        this.bowlingSide = bowlingSide;
    }

    public int getFkWKPlayerId() {
        return fkWKPlayerId;
    }

    public void setFkWKPlayerId(int fkWKPlayerId) {
        this.fkWKPlayerId = fkWKPlayerId;
    }

    public int getFkDropPlayerId() {
        return fkDropPlayerId;
    }

    public void setFkDropPlayerId(int fkDropPlayerId) {
        this.fkDropPlayerId = fkDropPlayerId;
    }

    public int getIsBrilliantCatch() {
        return isBrilliantCatch;
    }

    public void setIsBrilliantCatch(int isBrilliantCatch) {
        this.isBrilliantCatch = isBrilliantCatch;
    }

    /** The ball as the scorer records it; the table numbers it when it is stored. */
    public BallStatistics(int pkMatchStatId, int fkTeamId, int fkMatchId, int fkBowlerPlayerId, int fkSbPlayerId,
                          int fkNsbPlayerId, int run, int createdBy, int fkExtraTypeId, int extraTypeRun, int extraRun,
                          int isOut, int fkDismissTypeID, int fkDismissPlayerID, int currentOver, int isBoundary,
                          String ball, int inning, int isCountBall, String ballType, int wagonDegrees, int wagonPercentage,
                          int fkFielderPlayerId, int fkRSPlayerId, int savedRuns, int fkRMPlayerId, int missedRuns,
                          int bowlingSide) {
        this.pkMatchStatId = pkMatchStatId;
        this.fkTeamId = fkTeamId;
        this.fkMatchId = fkMatchId;
        this.fkBowlerPlayerId = fkBowlerPlayerId;
        this.fkSbPlayerId = fkSbPlayerId;
        this.fkNsbPlayerId = fkNsbPlayerId;
        this.run = run;
        this.createdBy = createdBy;
        this.fkExtraTypeId = fkExtraTypeId;
        this.extraTypeRun = extraTypeRun;
        this.extraRun = extraRun;
        this.isOut = isOut;
        this.fkDismissTypeID = fkDismissTypeID;
        this.fkDismissPlayerID = fkDismissPlayerID;
        this.currentOver = currentOver;
        this.isBoundary = isBoundary;
        this.ball = ball;
        this.inning = inning;
        this.isCountBall = isCountBall;
        this.ballType = ballType;
        this.wagonDegrees = wagonDegrees;
        this.wagonPercentage = wagonPercentage;
        this.fkFielderPlayerId = fkFielderPlayerId;
        this.fkRSPlayerId = fkRSPlayerId;
        this.savedRuns = savedRuns;
        this.fkRMPlayerId = fkRMPlayerId;
        this.missedRuns = missedRuns;
        this.bowlingSide = bowlingSide;
    }

    /** A ball of the match sync, as JSON text. */
    public BallStatistics(String json) throws JSONException {
        this(new JSONObject(json));
    }

    /** The row with its id, as the backend sends it back. */
    public ContentValues getContentValuesAll() {
        ContentValues values = getContentValues();
        values.put(BallStatisticsTable.PK_MATCH_STAT_ID, pkMatchStatId);
        return values;
    }

    /** The ball as it is sent to the backend: the columns of its row. */
    public JSONObject toJSON() throws JSONException {
        JSONObject json = new JSONObject();
        ContentValues values = getContentValuesAll();
        for (String key : values.keySet()) json.put(key, values.get(key));
        return json;
    }
}
