package com.norvirex.norvirex.model;

import com.google.gson.annotations.SerializedName;
import java.util.ArrayList;

/**
 * A scorer on the scorers' leaderboard (Gson maps it from the JSON the backend sends): rank, name
 * (scoreName), photo, city, score, the scorer's service profile id (scoreId, 0 for none) and
 * the detailed figures shown when the row opens.
 */
public class ScoreLeaderBoardModel {
    @SerializedName("user_id")
    public Integer userId;
    @SerializedName("score_id")
    public Integer scoreId;
    @SerializedName("rank")
    public Integer rank;
    @SerializedName("name")
    public String scoreName;
    @SerializedName("profile_photo")
    public String profilePhoto;
    @SerializedName("city_name")
    public String cityName;
    @SerializedName("score")
    public String score;
    @SerializedName("detail")
    public ArrayList<Detail> detail = new ArrayList<>();

    /** One figure of the scorer's detail: its icon, title and value. */
    public static class Detail {
        @SerializedName("image")
        public String image;
        @SerializedName("text")
        public String text;
        @SerializedName("value")
        public String value;
    }
}
