package com.norvirex.norvirex.marketplace.model;

import android.os.Parcel;
import android.os.Parcelable;
import com.google.gson.annotations.SerializedName;

/** One of the user's market place ads or job posts, and its state: draft, active, still available. */
public class Post implements Parcelable {
    @SerializedName("id")
    public Integer id;
    @SerializedName("market_place_id")
    public Integer marketPlaceId;
    @SerializedName("job_id")
    public Integer jobId;
    @SerializedName("title")
    public String title;
    @SerializedName("is_draft")
    public Integer isDraft;
    @SerializedName("is_active")
    public Integer isActive;
    @SerializedName("is_available")
    public Integer isAvailable;

    public Post() {
    }

    protected Post(Parcel in) {
        id = (Integer) in.readValue(Integer.class.getClassLoader());
        marketPlaceId = (Integer) in.readValue(Integer.class.getClassLoader());
        jobId = (Integer) in.readValue(Integer.class.getClassLoader());
        title = in.readString();
        isDraft = (Integer) in.readValue(Integer.class.getClassLoader());
        isActive = (Integer) in.readValue(Integer.class.getClassLoader());
        isAvailable = (Integer) in.readValue(Integer.class.getClassLoader());
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeValue(id);
        dest.writeValue(marketPlaceId);
        dest.writeValue(jobId);
        dest.writeString(title);
        dest.writeValue(isDraft);
        dest.writeValue(isActive);
        dest.writeValue(isAvailable);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<Post> CREATOR = new Creator<Post>() {
        @Override
        public Post createFromParcel(Parcel in) {
            return new Post(in);
        }

        @Override
        public Post[] newArray(int size) {
            return new Post[size];
        }
    };

    public Integer getId() {
        return id;
    }

    public void setId(Integer id) {
        this.id = id;
    }

    public Integer getMarketPlaceId() {
        return marketPlaceId;
    }

    public void setMarketPlaceId(Integer marketPlaceId) {
        this.marketPlaceId = marketPlaceId;
    }

    public Integer getJobId() {
        return jobId;
    }

    public void setJobId(Integer jobId) {
        this.jobId = jobId;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public Integer getIsDraft() {
        return isDraft;
    }

    public void setIsDraft(Integer isDraft) {
        this.isDraft = isDraft;
    }

    public Integer getIsActive() {
        return isActive;
    }

    public void setIsActive(Integer isActive) {
        this.isActive = isActive;
    }

    public Integer getIsAvailable() {
        return isAvailable;
    }

    public void setIsAvailable(Integer isAvailable) {
        this.isAvailable = isAvailable;
    }

    public Integer isDraft() {
        return isDraft;
    }

    public Integer isActive() {
        return isActive;
    }

    public Integer isAvailable() {
        return isAvailable;
    }
}
