package com.norvirex.norvirex.model;

import android.os.Parcel;
import android.os.Parcelable;
import com.google.gson.annotations.SerializedName;
import org.json.JSONObject;

/** A photo or video of a match, a tournament, a ground or a service (or a sponsor's logo), as the backend lists it, or a picture the user picked on the device. */
public class Media implements Parcelable {
    @SerializedName("media_id")
    public int mediaId;
    @SerializedName("media_type")
    public String mediaType;
    @SerializedName("media")
    public String mediaUrl;
    @SerializedName("uploaded_by")
    public String uploadedBy;
    @SerializedName("uploaded_date")
    public String uploadedDate;
    @SerializedName("orientation")
    public String orientation;
    @SerializedName("uploaded_by_id")
    public int uploadedById;
    @SerializedName("title")
    public String title;
    @SerializedName("description")
    public String description;
    @SerializedName("type")
    public String type;
    @SerializedName("video_url")
    public String videoUrl;
    @SerializedName("team_a")
    public String teamA;
    @SerializedName("team_b")
    public String teamB;
    @SerializedName("is_photo")
    public int isPhoto;
    @SerializedName("is_sponsor")
    public int isSponsor;

    public Media() {
    }

    public Media(JSONObject json) {
        if (json == null) return;
        mediaId = json.optInt("media_id");
        mediaType = json.optString("media_type");
        mediaUrl = json.optString("media");
        uploadedBy = json.optString("uploaded_by");
        uploadedDate = json.optString("uploaded_date");
        orientation = json.optString("orientation");
        uploadedById = json.optInt("uploaded_by_id");
        title = json.optString("title");
        description = json.optString("description");
        type = json.optString("type");
        videoUrl = json.optString("video_url");
        teamA = json.optString("team_a");
        teamB = json.optString("team_b");
        isPhoto = json.optInt("is_photo");
        isSponsor = json.optInt("is_sponsor");
    }

    protected Media(Parcel in) {
        mediaId = in.readInt();
        mediaType = in.readString();
        mediaUrl = in.readString();
        uploadedBy = in.readString();
        uploadedDate = in.readString();
        orientation = in.readString();
        uploadedById = in.readInt();
        title = in.readString();
        description = in.readString();
        type = in.readString();
        videoUrl = in.readString();
        teamA = in.readString();
        teamB = in.readString();
        isPhoto = in.readInt();
        isSponsor = in.readInt();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(mediaId);
        dest.writeString(mediaType);
        dest.writeString(mediaUrl);
        dest.writeString(uploadedBy);
        dest.writeString(uploadedDate);
        dest.writeString(orientation);
        dest.writeInt(uploadedById);
        dest.writeString(title);
        dest.writeString(description);
        dest.writeString(type);
        dest.writeString(videoUrl);
        dest.writeString(teamA);
        dest.writeString(teamB);
        dest.writeInt(isPhoto);
        dest.writeInt(isSponsor);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<Media> CREATOR = new Creator<Media>() {
        @Override
        public Media createFromParcel(Parcel in) {
            return new Media(in);
        }

        @Override
        public Media[] newArray(int size) {
            return new Media[size];
        }
    };

    public int getMediaId() {
        return mediaId;
    }

    public void setMediaId(int mediaId) {
        this.mediaId = mediaId;
    }

    public String getMediaType() {
        return mediaType;
    }

    public void setMediaType(String mediaType) {
        this.mediaType = mediaType;
    }

    public String getMediaUrl() {
        return mediaUrl;
    }

    public void setMediaUrl(String mediaUrl) {
        this.mediaUrl = mediaUrl;
    }

    public String getUploadedBy() {
        return uploadedBy;
    }

    public void setUploadedBy(String uploadedBy) {
        this.uploadedBy = uploadedBy;
    }

    public String getUploadedDate() {
        return uploadedDate;
    }

    public void setUploadedDate(String uploadedDate) {
        this.uploadedDate = uploadedDate;
    }

    public String getOrientation() {
        return orientation;
    }

    public void setOrientation(String orientation) {
        this.orientation = orientation;
    }

    public int getUploadedById() {
        return uploadedById;
    }

    public void setUploadedById(int uploadedById) {
        this.uploadedById = uploadedById;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getVideoUrl() {
        return videoUrl;
    }

    public void setVideoUrl(String videoUrl) {
        this.videoUrl = videoUrl;
    }

    public String getTeamA() {
        return teamA;
    }

    public void setTeamA(String teamA) {
        this.teamA = teamA;
    }

    public String getTeamB() {
        return teamB;
    }

    public void setTeamB(String teamB) {
        this.teamB = teamB;
    }

    public int getIsPhoto() {
        return isPhoto;
    }

    public void setIsPhoto(int isPhoto) {
        this.isPhoto = isPhoto;
    }

    public int getIsSponsor() {
        return isSponsor;
    }

    public void setIsSponsor(int isSponsor) {
        this.isSponsor = isSponsor;
    }

    public Media(int mediaId, String mediaType, String mediaUrl, String uploadedBy, String uploadedDate, String orientation) {
        this.mediaId = mediaId;
        this.mediaType = mediaType;
        this.mediaUrl = mediaUrl;
        this.uploadedBy = uploadedBy;
        this.uploadedDate = uploadedDate;
        this.orientation = orientation;
    }

    /** A picture picked on the device, not uploaded yet. */
    public Media(String path) {
        this.mediaUrl = path;
        this.isPhoto = 1;
    }

    public boolean isSponsor() {
        return isSponsor == 1;
    }
}
