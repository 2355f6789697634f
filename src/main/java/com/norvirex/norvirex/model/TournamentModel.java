package com.norvirex.norvirex.model;

import android.os.Parcel;
import android.os.Parcelable;
import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.google.gson.Gson;
import com.google.gson.annotations.SerializedName;
import java.util.ArrayList;
import java.util.List;
import org.json.JSONArray;
import org.json.JSONObject;

/** A tournament of a list (or, with item type 2, a sponsor's ad placed in the list): its name, logo and cover, city, type, whether the user follows it, and its help videos. */
public class TournamentModel implements MultiItemEntity, Parcelable {
    @SerializedName("tournament_id")
    public int tournamentId;
    @SerializedName("name")
    public String name;
    @SerializedName("logo")
    public String logo;
    @SerializedName("cover_photo")
    public String coverPhoto;
    @SerializedName("city_name")
    public String cityName;
    @SerializedName("type")
    public int type;
    @SerializedName("is_favourite")
    public int isFavourite;
    /** 1 when the signed-in user organises this tournament. */
    @SerializedName("is_organizer")
    public int isOrganizer;
    @SerializedName("match_video_id")
    public String matchVideoId;
    @SerializedName("point_table_video_id")
    public String pointTableVideoId;
    @SerializedName("team_video_id")
    public String teamVideoId;
    @SerializedName("item_type")
    public int itemType;
    @SerializedName("promotionl")
    public SponsorPromotion promotionl;
    @SerializedName("help_tournament_video")
    public ArrayList<InsightVideos> helpTournamentVideo;

    public TournamentModel() {
    }

    public TournamentModel(JSONObject json) {
        if (json == null) return;
        tournamentId = json.optInt("tournament_id");
        name = json.optString("name");
        logo = json.optString("logo");
        coverPhoto = json.optString("cover_photo");
        cityName = json.optString("city_name");
        type = json.optInt("type");
        isFavourite = json.optInt("is_favourite");
        isOrganizer = json.optInt("is_organizer");
        matchVideoId = json.optString("match_video_id");
        pointTableVideoId = json.optString("point_table_video_id");
        teamVideoId = json.optString("team_video_id");
        itemType = 1;
        JSONArray videos = json.optJSONArray("help_tournament_video");
        helpTournamentVideo = new ArrayList<>();
        for (int i = 0; videos != null && i < videos.length(); i++) {
            helpTournamentVideo.add(new Gson().fromJson(videos.optJSONObject(i).toString(), InsightVideos.class));
        }

    }

    protected TournamentModel(Parcel in) {
        tournamentId = in.readInt();
        name = in.readString();
        logo = in.readString();
        coverPhoto = in.readString();
        cityName = in.readString();
        type = in.readInt();
        isFavourite = in.readInt();
        isOrganizer = in.readInt();
        matchVideoId = in.readString();
        pointTableVideoId = in.readString();
        itemType = in.readInt();
        promotionl = in.readParcelable(SponsorPromotion.class.getClassLoader());
        helpTournamentVideo = in.createTypedArrayList(InsightVideos.CREATOR);
        teamVideoId = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(tournamentId);
        dest.writeString(name);
        dest.writeString(logo);
        dest.writeString(coverPhoto);
        dest.writeString(cityName);
        dest.writeInt(type);
        dest.writeInt(isFavourite);
        dest.writeInt(isOrganizer);
        dest.writeString(matchVideoId);
        dest.writeString(pointTableVideoId);
        dest.writeInt(itemType);
        dest.writeParcelable(promotionl, flags);
        dest.writeTypedList(helpTournamentVideo);
        dest.writeString(teamVideoId);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<TournamentModel> CREATOR = new Creator<TournamentModel>() {
        @Override
        public TournamentModel createFromParcel(Parcel in) {
            return new TournamentModel(in);
        }

        @Override
        public TournamentModel[] newArray(int size) {
            return new TournamentModel[size];
        }
    };

    public int getTournamentId() {
        return tournamentId;
    }

    public void setTournamentId(int tournamentId) {
        this.tournamentId = tournamentId;
    }

    public String getTeamVideoId() {
        return teamVideoId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getLogo() {
        return logo;
    }

    public void setLogo(String logo) {
        this.logo = logo;
    }

    public String getCoverPhoto() {
        return coverPhoto;
    }

    public void setCoverPhoto(String coverPhoto) {
        this.coverPhoto = coverPhoto;
    }

    public String getCityName() {
        return cityName;
    }

    public void setCityName(String cityName) {
        this.cityName = cityName;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public int getIsFavourite() {
        return isFavourite;
    }

    public boolean isOrganizer() {
        return isOrganizer == 1;
    }

    public void setIsFavourite(int isFavourite) {
        this.isFavourite = isFavourite;
    }

    public String getMatchVideoId() {
        return matchVideoId;
    }

    public void setMatchVideoId(String matchVideoId) {
        this.matchVideoId = matchVideoId;
    }

    public String getPointTableVideoId() {
        return pointTableVideoId;
    }

    public void setPointTableVideoId(String pointTableVideoId) {
        this.pointTableVideoId = pointTableVideoId;
    }

    public int getItemType() {
        return itemType;
    }

    public void setItemType(int itemType) {
        this.itemType = itemType;
    }

    public SponsorPromotion getPromotionl() {
        return promotionl;
    }

    public void setPromotionl(SponsorPromotion promotionl) {
        this.promotionl = promotionl;
    }

    public ArrayList<InsightVideos> getHelpTournamentVideo() {
        return helpTournamentVideo;
    }

    public void setHelpTournamentVideo(ArrayList<InsightVideos> helpTournamentVideo) {
        this.helpTournamentVideo = helpTournamentVideo;
    }
}
