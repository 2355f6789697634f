package com.norvirex.norvirex.model;

import android.os.Parcel;
import android.os.Parcelable;
import com.google.gson.annotations.SerializedName;

/** The winner or runner-up card of a tournament in the feed: the tournament, the team with its logo and captain, and the card's text. Gson maps it from the feed item's data object. */
public class TournamentWinner implements Parcelable {
    @SerializedName("tournament_id")
    public int tournamentId;
    @SerializedName("tournament_name")
    public String tournamentName;
    @SerializedName("team_id")
    public int teamId;
    @SerializedName("team_name")
    public String teamName;
    @SerializedName("team_logo")
    public String teamLogo;
    @SerializedName("captain_name")
    public String captainName;
    @SerializedName("title")
    public String title;
    @SerializedName("message")
    public String message;

    public TournamentWinner() {
    }

    protected TournamentWinner(Parcel in) {
        tournamentId = in.readInt();
        tournamentName = in.readString();
        teamId = in.readInt();
        teamName = in.readString();
        teamLogo = in.readString();
        captainName = in.readString();
        title = in.readString();
        message = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(tournamentId);
        dest.writeString(tournamentName);
        dest.writeInt(teamId);
        dest.writeString(teamName);
        dest.writeString(teamLogo);
        dest.writeString(captainName);
        dest.writeString(title);
        dest.writeString(message);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<TournamentWinner> CREATOR = new Creator<TournamentWinner>() {
        @Override
        public TournamentWinner createFromParcel(Parcel in) {
            return new TournamentWinner(in);
        }

        @Override
        public TournamentWinner[] newArray(int size) {
            return new TournamentWinner[size];
        }
    };
}
