package com.norvirex.norvirex.model;

import android.content.ContentValues;
import android.os.Parcel;
import android.os.Parcelable;
import app.core.main.database.MatchScoreTable;
import com.google.gson.annotations.SerializedName;
import org.json.JSONObject;

/** One team's innings in a match being scored: a row of the local match_score table (its JSON keys are the columns of the match sync): runs, wickets, extras and overs, the revised target and overs (D/L, VJD), the lead or deficit, and how the innings ended. */
public class MatchScore implements Parcelable {
    @SerializedName("pk_match_det_id")
    public int pkMatchDetId;
    @SerializedName("fk_match_id")
    public int fkMatchId;
    @SerializedName("fk_team_id")
    public int fkTeamId;
    @SerializedName("inning")
    public int inning;
    @SerializedName("inning_start_time")
    public String inningStartTime;
    @SerializedName("inning_end_time")
    public String inningEndTime;
    @SerializedName("total_run")
    public int totalRun;
    @SerializedName("total_wicket")
    public int totalWicket;
    @SerializedName("total_extra")
    public int totalExtra;
    @SerializedName("overs_played")
    public String oversPlayed;
    @SerializedName("penalty_run")
    public int penaltyRun;
    @SerializedName("revised_overs")
    public String revisedOvers;
    @SerializedName("revised_target")
    public int revisedTarget;
    @SerializedName("lead_by")
    public int leadBy;
    @SerializedName("trail_by")
    public int trailBy;
    @SerializedName("is_all_out")
    public int isAllOut;
    @SerializedName("is_declare")
    public int isDeclare;
    @SerializedName("is_follow_on")
    public int isFollowOn;
    @SerializedName("is_forfeited")
    public int isForfeited;

    public MatchScore() {
    }

    public MatchScore(JSONObject json) {
        if (json == null) return;
        pkMatchDetId = json.optInt("pk_match_det_id");
        fkMatchId = json.optInt("fk_match_id");
        fkTeamId = json.optInt("fk_team_id");
        inning = json.optInt("inning");
        inningStartTime = json.optString("inning_start_time");
        inningEndTime = json.optString("inning_end_time");
        totalRun = json.optInt("total_run");
        totalWicket = json.optInt("total_wicket");
        totalExtra = json.optInt("total_extra");
        oversPlayed = json.optString("overs_played");
        penaltyRun = json.optInt("penalty_run");
        revisedOvers = json.optString("revised_overs");
        revisedTarget = json.optInt("revised_target");
        leadBy = json.optInt("lead_by");
        trailBy = json.optInt("trail_by");
        isAllOut = json.optInt("is_all_out");
        isDeclare = json.optInt("is_declare");
        isFollowOn = json.optInt("is_follow_on");
        isForfeited = json.optInt("is_forfeited");
    }

    public ContentValues getContentValues() {
        ContentValues values = new ContentValues();
        values.put(MatchScoreTable.FK_MATCH_ID, fkMatchId);
        values.put(MatchScoreTable.FK_TEAM_ID, fkTeamId);
        values.put(MatchScoreTable.INNING, inning);
        values.put("inning_start_time", inningStartTime);
        values.put("inning_end_time", inningEndTime);
        values.put(MatchScoreTable.TOTAL_RUN, totalRun);
        values.put("total_wicket", totalWicket);
        values.put("total_extra", totalExtra);
        values.put("overs_played", oversPlayed);
        values.put("penalty_run", penaltyRun);
        values.put("revised_overs", revisedOvers);
        values.put("revised_target", revisedTarget);
        values.put("lead_by", leadBy);
        values.put("trail_by", trailBy);
        values.put("is_all_out", isAllOut);
        values.put("is_declare", isDeclare);
        values.put("is_follow_on", isFollowOn);
        values.put("is_forfeited", isForfeited);
        return values;
    }

    protected MatchScore(Parcel in) {
        pkMatchDetId = in.readInt();
        fkMatchId = in.readInt();
        fkTeamId = in.readInt();
        inning = in.readInt();
        inningStartTime = in.readString();
        inningEndTime = in.readString();
        totalRun = in.readInt();
        totalWicket = in.readInt();
        totalExtra = in.readInt();
        oversPlayed = in.readString();
        penaltyRun = in.readInt();
        revisedOvers = in.readString();
        revisedTarget = in.readInt();
        leadBy = in.readInt();
        trailBy = in.readInt();
        isAllOut = in.readInt();
        isDeclare = in.readInt();
        isFollowOn = in.readInt();
        isForfeited = in.readInt();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(pkMatchDetId);
        dest.writeInt(fkMatchId);
        dest.writeInt(fkTeamId);
        dest.writeInt(inning);
        dest.writeString(inningStartTime);
        dest.writeString(inningEndTime);
        dest.writeInt(totalRun);
        dest.writeInt(totalWicket);
        dest.writeInt(totalExtra);
        dest.writeString(oversPlayed);
        dest.writeInt(penaltyRun);
        dest.writeString(revisedOvers);
        dest.writeInt(revisedTarget);
        dest.writeInt(leadBy);
        dest.writeInt(trailBy);
        dest.writeInt(isAllOut);
        dest.writeInt(isDeclare);
        dest.writeInt(isFollowOn);
        dest.writeInt(isForfeited);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<MatchScore> CREATOR = new Creator<MatchScore>() {
        @Override
        public MatchScore createFromParcel(Parcel in) {
            return new MatchScore(in);
        }

        @Override
        public MatchScore[] newArray(int size) {
            return new MatchScore[size];
        }
    };

    public int getPkMatchDetId() {
        return pkMatchDetId;
    }

    public void setPkMatchDetId(int pkMatchDetId) {
        this.pkMatchDetId = pkMatchDetId;
    }

    public int getFkMatchId() {
        return fkMatchId;
    }

    public void setFkMatchId(int fkMatchId) {
        this.fkMatchId = fkMatchId;
    }

    public int getFkTeamId() {
        return fkTeamId;
    }

    public void setFkTeamId(int fkTeamId) {
        this.fkTeamId = fkTeamId;
    }

    public int getInning() {
        return inning;
    }

    public void setInning(int inning) {
        this.inning = inning;
    }

    public String getInningStartTime() {
        return inningStartTime;
    }

    public void setInningStartTime(String inningStartTime) {
        this.inningStartTime = inningStartTime;
    }

    public String getInningEndTime() {
        return inningEndTime;
    }

    public void setInningEndTime(String inningEndTime) {
        this.inningEndTime = inningEndTime;
    }

    public int getTotalRun() {
        return totalRun;
    }

    public void setTotalRun(int totalRun) {
        this.totalRun = totalRun;
    }

    public int getTotalWicket() {
        return totalWicket;
    }

    public void setTotalWicket(int totalWicket) {
        this.totalWicket = totalWicket;
    }

    public int getTotalExtra() {
        return totalExtra;
    }

    public void setTotalExtra(int totalExtra) {
        this.totalExtra = totalExtra;
    }

    public String getOversPlayed() {
        return oversPlayed;
    }

    public void setOversPlayed(String oversPlayed) {
        this.oversPlayed = oversPlayed;
    }

    public int getPenaltyRun() {
        return penaltyRun;
    }

    public void setPenaltyRun(int penaltyRun) {
        this.penaltyRun = penaltyRun;
    }

    public String getRevisedOvers() {
        return revisedOvers;
    }

    public void setRevisedOvers(String revisedOvers) {
        this.revisedOvers = revisedOvers;
    }

    public int getRevisedTarget() {
        return revisedTarget;
    }

    public void setRevisedTarget(int revisedTarget) {
        this.revisedTarget = revisedTarget;
    }

    public int getLeadBy() {
        return leadBy;
    }

    public void setLeadBy(int leadBy) {
        this.leadBy = leadBy;
    }

    public int getTrailBy() {
        return trailBy;
    }

    public void setTrailBy(int trailBy) {
        this.trailBy = trailBy;
    }

    public int getIsAllOut() {
        return isAllOut;
    }

    public void setIsAllOut(int isAllOut) {
        this.isAllOut = isAllOut;
    }

    public int getIsDeclare() {
        return isDeclare;
    }

    public void setIsDeclare(int isDeclare) {
        this.isDeclare = isDeclare;
    }

    public int getIsFollowOn() {
        return isFollowOn;
    }

    public void setIsFollowOn(int isFollowOn) {
        this.isFollowOn = isFollowOn;
    }

    public int getIsForfeited() {
        return isForfeited;
    }

    public void setIsForfeited(int isForfeited) {
        this.isForfeited = isForfeited;
    }

    /** The row with its id, as the backend sends it back. */
    public ContentValues getContentValueAll() {
        ContentValues values = getContentValues();
        values.put(MatchScoreTable.PK_MATCH_DET_ID, pkMatchDetId);
        return values;
    }

    public ContentValues getContentValueScoreUpdate() {
        ContentValues values = new ContentValues();
        values.put(MatchScoreTable.TOTAL_RUN, totalRun);
        values.put("total_wicket", totalWicket);
        values.put("total_extra", totalExtra);
        values.put("overs_played", oversPlayed);
        values.put("penalty_run", penaltyRun);
        values.put("lead_by", leadBy);
        values.put("trail_by", trailBy);
        return values;
    }

    public ContentValues getContentValueOverUpdate() {
        ContentValues values = new ContentValues();
        values.put("overs_played", oversPlayed);
        return values;
    }

    public ContentValues getContentValueForDL() {
        ContentValues values = new ContentValues();
        values.put("revised_overs", revisedOvers);
        values.put("revised_target", revisedTarget);
        return values;
    }

    /** Ends the current over early: "3.4" becomes "4". */
    public void updateOversForceEnd() {
        if (oversPlayed != null && oversPlayed.contains(".")) {
            oversPlayed = String.valueOf(Integer.parseInt(oversPlayed.substring(0, oversPlayed.indexOf('.'))) + 1);
        }
    }

    /**
     * Adds penalty runs awarded to this team. In a second innings they also move the team's lead
     * or deficit over the other team.
     */
    public void updateTotalRun(int runs, int inning) {
        totalRun += runs;
        penaltyRun += runs;
        if (inning == 2) {
            int lead = leadBy - trailBy + runs;
            leadBy = Math.max(lead, 0);
            trailBy = Math.max(-lead, 0);
        }
    }
}
