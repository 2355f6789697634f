package com.norvirex.norvirex.model;

import android.os.Parcel;
import android.os.Parcelable;
import com.google.gson.annotations.SerializedName;
import org.json.JSONObject;

/** The summary row after an over in the commentary: the over, its runs and wickets, the batting team's score, the batsmen at the crease and the bowler with their figures. */
public class CommentaryMatchOverSummaryModel implements Parcelable {
    @SerializedName("over")
    public String over;
    @SerializedName("over_run")
    public int runs;
    @SerializedName("over_wicket")
    public int wickets;
    @SerializedName("team_name")
    public String teamName;
    @SerializedName("team_score")
    public String teamScore;
    @SerializedName("batsman_1")
    public String batsman1;
    @SerializedName("batsman_2")
    public String batsman2;
    @SerializedName("bowler")
    public String bowler;
    @SerializedName("balls")
    public String balls;

    public CommentaryMatchOverSummaryModel() {
    }

    public CommentaryMatchOverSummaryModel(JSONObject json) {
        if (json == null) return;
        over = json.optString("over");
        runs = json.optInt("over_run");
        wickets = json.optInt("over_wicket");
        teamName = json.optString("team_name");
        teamScore = json.optString("team_score");
        batsman1 = json.optString("batsman_1");
        batsman2 = json.optString("batsman_2");
        bowler = json.optString("bowler");
        balls = json.optString("balls");
    }

    protected CommentaryMatchOverSummaryModel(Parcel in) {
        over = in.readString();
        runs = in.readInt();
        wickets = in.readInt();
        teamName = in.readString();
        teamScore = in.readString();
        batsman1 = in.readString();
        batsman2 = in.readString();
        bowler = in.readString();
        balls = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(over);
        dest.writeInt(runs);
        dest.writeInt(wickets);
        dest.writeString(teamName);
        dest.writeString(teamScore);
        dest.writeString(batsman1);
        dest.writeString(batsman2);
        dest.writeString(bowler);
        dest.writeString(balls);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public String getOver() {
        return over;
    }

    public int getRuns() {
        return runs;
    }

    public int getWickets() {
        return wickets;
    }

    public String getTeamName() {
        return teamName;
    }

    public String getTeamScore() {
        return teamScore;
    }

    public String getBatsman1() {
        return batsman1;
    }

    public String getBatsman2() {
        return batsman2;
    }

    public String getBowler() {
        return bowler;
    }

    public String getBalls() {
        return balls;
    }

    public static final Creator<CommentaryMatchOverSummaryModel> CREATOR = new Creator<CommentaryMatchOverSummaryModel>() {
        @Override
        public CommentaryMatchOverSummaryModel createFromParcel(Parcel in) {
            return new CommentaryMatchOverSummaryModel(in);
        }

        @Override
        public CommentaryMatchOverSummaryModel[] newArray(int size) {
            return new CommentaryMatchOverSummaryModel[size];
        }
    };
}
