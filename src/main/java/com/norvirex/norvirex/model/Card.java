package com.norvirex.norvirex.model;

import android.os.Parcel;
import android.os.Parcelable;
import com.google.gson.annotations.SerializedName;
import java.util.ArrayList;
import java.util.List;

/** One card of a landing page (live streaming, pro): a title and a description, both HTML, with a corner label and its videos. */
public class Card implements Parcelable {
    @SerializedName("title")
    public String title;
    @SerializedName("description")
    public String description;
    @SerializedName("corner_text")
    public String cornerText;
    @SerializedName("media_list")
    public ArrayList<InsightVideos> mediaList;

    public Card() {
    }

    protected Card(Parcel in) {
        title = in.readString();
        description = in.readString();
        cornerText = in.readString();
        mediaList = in.createTypedArrayList(InsightVideos.CREATOR);
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(title);
        dest.writeString(description);
        dest.writeString(cornerText);
        dest.writeTypedList(mediaList);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<Card> CREATOR = new Creator<Card>() {
        @Override
        public Card createFromParcel(Parcel in) {
            return new Card(in);
        }

        @Override
        public Card[] newArray(int size) {
            return new Card[size];
        }
    };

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

    public String getCornerText() {
        return cornerText;
    }

    public void setCornerText(String cornerText) {
        this.cornerText = cornerText;
    }

    public ArrayList<InsightVideos> getMediaList() {
        return mediaList;
    }

    public void setMediaList(ArrayList<InsightVideos> mediaList) {
        this.mediaList = mediaList;
    }
}
