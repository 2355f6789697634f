package com.norvirex.norvirex.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

/** One review of a listing (ground, academy, shop, official...): who wrote it, the stars and the comment. */
public class RatingReviewModel implements Parcelable {
    @SerializedName("rating_id")
    private int ratingId;
    @SerializedName("user_id")
    private int userId;
    @SerializedName("name")
    private String name;
    @SerializedName("rating")
    private float rating;
    @SerializedName("comment")
    private String comment;
    @SerializedName("created_date")
    private String createdDate;

    public RatingReviewModel() {
    }

    protected RatingReviewModel(Parcel in) {
        ratingId = in.readInt();
        userId = in.readInt();
        name = in.readString();
        rating = in.readFloat();
        comment = in.readString();
        createdDate = in.readString();
    }

    public int getRatingId() {
        return ratingId;
    }

    public int getUserId() {
        return userId;
    }

    public String getName() {
        return name;
    }

    public float getRating() {
        return rating;
    }

    public String getComment() {
        return comment;
    }

    public String getCreatedDate() {
        return createdDate;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(ratingId);
        dest.writeInt(userId);
        dest.writeString(name);
        dest.writeFloat(rating);
        dest.writeString(comment);
        dest.writeString(createdDate);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<RatingReviewModel> CREATOR = new Creator<RatingReviewModel>() {
        @Override
        public RatingReviewModel createFromParcel(Parcel in) {
            return new RatingReviewModel(in);
        }

        @Override
        public RatingReviewModel[] newArray(int size) {
            return new RatingReviewModel[size];
        }
    };
}
