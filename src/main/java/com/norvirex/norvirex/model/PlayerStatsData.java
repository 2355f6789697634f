package com.norvirex.norvirex.model;

import android.os.Parcel;
import android.os.Parcelable;
import com.google.gson.annotations.SerializedName;
import java.util.ArrayList;

/** The story of a player who comes in to bat or bowl (commentary's new_player rows, the match result stories): header, the player, his stats and current-form statements, footers and the button text. Gson maps it from the JSON. */
public class PlayerStatsData implements Parcelable {
    @SerializedName("header_text")
    public String headerText;
    @SerializedName("footer_text")
    public String footerText;
    @SerializedName("footer_text1")
    public String footerText1;
    @SerializedName("button_text")
    public String buttonText;
    @SerializedName("match_count")
    public int matchCount;
    @SerializedName("player_info")
    public PlayerInfo playerInfo;
    @SerializedName("player_stat")
    public ArrayList<StatesModel> playerStat = new ArrayList<>();
    @SerializedName("statements")
    public ArrayList<String> statements = new ArrayList<>();

    public PlayerStatsData() {
    }

    protected PlayerStatsData(Parcel in) {
        headerText = in.readString();
        footerText = in.readString();
        footerText1 = in.readString();
        buttonText = in.readString();
        matchCount = in.readInt();
        playerInfo = in.readParcelable(PlayerInfo.class.getClassLoader());
        playerStat = in.createTypedArrayList(StatesModel.CREATOR);
        statements = in.createStringArrayList();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(headerText);
        dest.writeString(footerText);
        dest.writeString(footerText1);
        dest.writeString(buttonText);
        dest.writeInt(matchCount);
        dest.writeParcelable(playerInfo, flags);
        dest.writeTypedList(playerStat);
        dest.writeStringList(statements);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public PlayerInfo getPlayerInfo() {
        return playerInfo;
    }

    public ArrayList<StatesModel> getPlayerStat() {
        return playerStat;
    }

    public static final Creator<PlayerStatsData> CREATOR = new Creator<PlayerStatsData>() {
        @Override
        public PlayerStatsData createFromParcel(Parcel in) {
            return new PlayerStatsData(in);
        }

        @Override
        public PlayerStatsData[] newArray(int size) {
            return new PlayerStatsData[size];
        }
    };

    /** The player of the story: id, name, photo, batting hand, bowling type and how he got out. */
    public static class PlayerInfo implements Parcelable {
        @SerializedName("player_id")
        public int playerId;
        @SerializedName("player_name")
        public String playerName;
        @SerializedName("profile_photo")
        public String profilePhoto;
        @SerializedName("batting_hand")
        public String battingHand;
        @SerializedName("bowling_type")
        public String bowlingType;
        @SerializedName("how_to_out")
        public String howToOut;

        public PlayerInfo() {
        }

        protected PlayerInfo(Parcel in) {
            playerId = in.readInt();
            playerName = in.readString();
            profilePhoto = in.readString();
            battingHand = in.readString();
            bowlingType = in.readString();
            howToOut = in.readString();
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeInt(playerId);
            dest.writeString(playerName);
            dest.writeString(profilePhoto);
            dest.writeString(battingHand);
            dest.writeString(bowlingType);
            dest.writeString(howToOut);
        }

        @Override
        public int describeContents() {
            return 0;
        }

        public int getPlayerId() {
            return playerId;
        }

        public static final Creator<PlayerInfo> CREATOR = new Creator<PlayerInfo>() {
            @Override
            public PlayerInfo createFromParcel(Parcel in) {
                return new PlayerInfo(in);
            }

            @Override
            public PlayerInfo[] newArray(int size) {
                return new PlayerInfo[size];
            }
        };
    }
}
