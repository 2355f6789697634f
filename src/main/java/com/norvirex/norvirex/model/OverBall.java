package com.norvirex.norvirex.model;

import android.os.Parcel;
import android.os.Parcelable;
import com.google.gson.annotations.SerializedName;

/** One ball of an over as the scorecard editor shows and changes it: the runs and extras, boundary, wicket and fielders, batsmen and bowler, wagon wheel position, and whether it was edited. */
public class OverBall implements Parcelable {
    @SerializedName("ball")
    public String ball;
    @SerializedName("run")
    public Integer run;
    @SerializedName("extra_run")
    public Integer extraRun;
    @SerializedName("extra_type_id")
    public Integer extraTypeId;
    @SerializedName("extra_type_run")
    public Integer extraTypeRun;
    @SerializedName("extra_type_code")
    public String extraTypeCode;
    @SerializedName("ball_type")
    public String ballType;
    @SerializedName("is_boundary")
    public Integer isBoundry;
    @SerializedName("is_count_ball")
    public Integer isCountBall;
    @SerializedName("dismiss_type_id")
    public Integer dismissTypeId;
    @SerializedName("dismiss_player_id")
    public Integer dismissPlayerId;
    @SerializedName("dc_player_id")
    public Integer dcPlayerId;
    @SerializedName("dap1_player")
    public Integer DAP1Player;
    @SerializedName("dap2_player")
    public Integer DAP2Player;
    @SerializedName("sb_player_id")
    public Integer sbPlayerID;
    @SerializedName("nsb_player_id")
    public Integer nsbPlayerID;
    @SerializedName("bowler_player_id")
    public Integer bowlerPlayerID;
    @SerializedName("batsman_name")
    public String batsmanName;
    @SerializedName("batsman_b_name")
    public String batsmanBName;
    @SerializedName("bowler_name")
    public String bowlerName;
    @SerializedName("wagon_degrees")
    public Integer wagonDegrees;
    @SerializedName("wagon_percentage")
    public Integer wagonPercentage;
    @SerializedName("wagon_part")
    public Integer wagonPart;
    @SerializedName("fk_rs_player_id")
    public Integer fkRSPlayerID;
    @SerializedName("fk_rm_player_id")
    public Integer fkRMPlayerID;
    @SerializedName("saved_runs")
    public Integer savedRuns;
    @SerializedName("missed_runs")
    public Integer missedRuns;
    @SerializedName("opposite_team_id")
    public Integer oppositeTeamId;
    @SerializedName("edit")
    public boolean edit;
    /** The ball's row in the local ball table (pk_match_stat_id), and the batting team. */
    @SerializedName(value = "match_ball_id", alternate = {"pk_match_stat_id"})
    public Integer matchBallId;
    @SerializedName("team_id")
    public Integer teamId;

    public OverBall() {
    }

    protected OverBall(Parcel in) {
        ball = in.readString();
        run = (Integer) in.readValue(Integer.class.getClassLoader());
        extraRun = (Integer) in.readValue(Integer.class.getClassLoader());
        extraTypeId = (Integer) in.readValue(Integer.class.getClassLoader());
        extraTypeRun = (Integer) in.readValue(Integer.class.getClassLoader());
        extraTypeCode = in.readString();
        ballType = in.readString();
        isBoundry = (Integer) in.readValue(Integer.class.getClassLoader());
        isCountBall = (Integer) in.readValue(Integer.class.getClassLoader());
        dismissTypeId = (Integer) in.readValue(Integer.class.getClassLoader());
        dismissPlayerId = (Integer) in.readValue(Integer.class.getClassLoader());
        dcPlayerId = (Integer) in.readValue(Integer.class.getClassLoader());
        DAP1Player = (Integer) in.readValue(Integer.class.getClassLoader());
        DAP2Player = (Integer) in.readValue(Integer.class.getClassLoader());
        sbPlayerID = (Integer) in.readValue(Integer.class.getClassLoader());
        nsbPlayerID = (Integer) in.readValue(Integer.class.getClassLoader());
        bowlerPlayerID = (Integer) in.readValue(Integer.class.getClassLoader());
        batsmanName = in.readString();
        batsmanBName = in.readString();
        bowlerName = in.readString();
        wagonDegrees = (Integer) in.readValue(Integer.class.getClassLoader());
        wagonPercentage = (Integer) in.readValue(Integer.class.getClassLoader());
        wagonPart = (Integer) in.readValue(Integer.class.getClassLoader());
        fkRSPlayerID = (Integer) in.readValue(Integer.class.getClassLoader());
        fkRMPlayerID = (Integer) in.readValue(Integer.class.getClassLoader());
        savedRuns = (Integer) in.readValue(Integer.class.getClassLoader());
        missedRuns = (Integer) in.readValue(Integer.class.getClassLoader());
        oppositeTeamId = (Integer) in.readValue(Integer.class.getClassLoader());
        edit = in.readByte() != 0;
        matchBallId = (Integer) in.readValue(Integer.class.getClassLoader());
        teamId = (Integer) in.readValue(Integer.class.getClassLoader());
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(ball);
        dest.writeValue(run);
        dest.writeValue(extraRun);
        dest.writeValue(extraTypeId);
        dest.writeValue(extraTypeRun);
        dest.writeString(extraTypeCode);
        dest.writeString(ballType);
        dest.writeValue(isBoundry);
        dest.writeValue(isCountBall);
        dest.writeValue(dismissTypeId);
        dest.writeValue(dismissPlayerId);
        dest.writeValue(dcPlayerId);
        dest.writeValue(DAP1Player);
        dest.writeValue(DAP2Player);
        dest.writeValue(sbPlayerID);
        dest.writeValue(nsbPlayerID);
        dest.writeValue(bowlerPlayerID);
        dest.writeString(batsmanName);
        dest.writeString(batsmanBName);
        dest.writeString(bowlerName);
        dest.writeValue(wagonDegrees);
        dest.writeValue(wagonPercentage);
        dest.writeValue(wagonPart);
        dest.writeValue(fkRSPlayerID);
        dest.writeValue(fkRMPlayerID);
        dest.writeValue(savedRuns);
        dest.writeValue(missedRuns);
        dest.writeValue(oppositeTeamId);
        dest.writeByte((byte) (edit ? 1 : 0));
        dest.writeValue(matchBallId);
        dest.writeValue(teamId);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<OverBall> CREATOR = new Creator<OverBall>() {
        @Override
        public OverBall createFromParcel(Parcel in) {
            return new OverBall(in);
        }

        @Override
        public OverBall[] newArray(int size) {
            return new OverBall[size];
        }
    };

    public String getBall() {
        return ball;
    }

    public void setBall(String ball) {
        this.ball = ball;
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

    public Integer getExtraTypeId() {
        return extraTypeId;
    }

    public void setExtraTypeId(Integer extraTypeId) {
        this.extraTypeId = extraTypeId;
    }

    public Integer getExtraTypeRun() {
        return extraTypeRun;
    }

    public void setExtraTypeRun(Integer extraTypeRun) {
        this.extraTypeRun = extraTypeRun;
    }

    public String getExtraTypeCode() {
        return extraTypeCode;
    }

    public void setExtraTypeCode(String extraTypeCode) {
        this.extraTypeCode = extraTypeCode;
    }

    public String getBallType() {
        return ballType;
    }

    public void setBallType(String ballType) {
        this.ballType = ballType;
    }

    public Integer getIsBoundry() {
        return isBoundry;
    }

    public void setIsBoundry(Integer isBoundry) {
        this.isBoundry = isBoundry;
    }

    public Integer getIsCountBall() {
        return isCountBall;
    }

    public void setIsCountBall(Integer isCountBall) {
        this.isCountBall = isCountBall;
    }

    public Integer getDismissTypeId() {
        return dismissTypeId;
    }

    public void setDismissTypeId(Integer dismissTypeId) {
        this.dismissTypeId = dismissTypeId;
    }

    public Integer getDismissPlayerId() {
        return dismissPlayerId;
    }

    public void setDismissPlayerId(Integer dismissPlayerId) {
        this.dismissPlayerId = dismissPlayerId;
    }

    public Integer getDcPlayerId() {
        return dcPlayerId;
    }

    public void setDcPlayerId(Integer dcPlayerId) {
        this.dcPlayerId = dcPlayerId;
    }

    public Integer getDAP1Player() {
        return DAP1Player;
    }

    public void setDAP1Player(Integer DAP1Player) {
        this.DAP1Player = DAP1Player;
    }

    public Integer getDAP2Player() {
        return DAP2Player;
    }

    public void setDAP2Player(Integer DAP2Player) {
        this.DAP2Player = DAP2Player;
    }

    public Integer getSbPlayerID() {
        return sbPlayerID;
    }

    public void setSbPlayerID(Integer sbPlayerID) {
        this.sbPlayerID = sbPlayerID;
    }

    public Integer getNsbPlayerID() {
        return nsbPlayerID;
    }

    public void setNsbPlayerID(Integer nsbPlayerID) {
        this.nsbPlayerID = nsbPlayerID;
    }

    public Integer getBowlerPlayerID() {
        return bowlerPlayerID;
    }

    public void setBowlerPlayerID(Integer bowlerPlayerID) {
        this.bowlerPlayerID = bowlerPlayerID;
    }

    public String getBatsmanName() {
        return batsmanName;
    }

    public void setBatsmanName(String batsmanName) {
        this.batsmanName = batsmanName;
    }

    public String getBatsmanBName() {
        return batsmanBName;
    }

    public void setBatsmanBName(String batsmanBName) {
        this.batsmanBName = batsmanBName;
    }

    public String getBowlerName() {
        return bowlerName;
    }

    public void setBowlerName(String bowlerName) {
        this.bowlerName = bowlerName;
    }

    public Integer getWagonDegrees() {
        return wagonDegrees;
    }

    public void setWagonDegrees(Integer wagonDegrees) {
        this.wagonDegrees = wagonDegrees;
    }

    public Integer getWagonPercentage() {
        return wagonPercentage;
    }

    public void setWagonPercentage(Integer wagonPercentage) {
        this.wagonPercentage = wagonPercentage;
    }

    public Integer getWagonPart() {
        return wagonPart;
    }

    public void setWagonPart(Integer wagonPart) {
        this.wagonPart = wagonPart;
    }

    public Integer getFkRSPlayerID() {
        return fkRSPlayerID;
    }

    public void setFkRSPlayerID(Integer fkRSPlayerID) {
        this.fkRSPlayerID = fkRSPlayerID;
    }

    public Integer getFkRMPlayerID() {
        return fkRMPlayerID;
    }

    public void setFkRMPlayerID(Integer fkRMPlayerID) {
        this.fkRMPlayerID = fkRMPlayerID;
    }

    public Integer getSavedRuns() {
        return savedRuns;
    }

    public void setSavedRuns(Integer savedRuns) {
        this.savedRuns = savedRuns;
    }

    public Integer getMissedRuns() {
        return missedRuns;
    }

    public void setMissedRuns(Integer missedRuns) {
        this.missedRuns = missedRuns;
    }

    public Integer getOppositeTeamId() {
        return oppositeTeamId;
    }

    public void setOppositeTeamId(Integer oppositeTeamId) {
        this.oppositeTeamId = oppositeTeamId;
    }

    public boolean isEdit() {
        return edit;
    }

    public void setEdit(boolean edit) {
        this.edit = edit;
    }

    public Integer isBoundry() {
        return isBoundry;
    }

    public void setBoundry(int isBoundry) {
        this.isBoundry = isBoundry;
    }

    public Integer isCountBall() {
        return isCountBall;
    }
}
