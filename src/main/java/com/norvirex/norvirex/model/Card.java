package com.norvirex.norvirex.model;

import android.os.Parcel;
import android.os.Parcelable;
import com.google.gson.annotations.SerializedName;

/** One card of a landing page (live streaming, pro): a title and a description, both HTML. */
public class Card implements Parcelable {
    @SerializedName("title")
    public String title;
    @SerializedName("description")
    public String description;
    /** Badge text in a corner of the card, and the videos or images paged inside it. */
    @SerializedName("corner_text")
    public String cornerText;
    @SerializedName("media")
    public java.util.ArrayList<InsightVideos> mediaList;

    public Card() {
    }

    protected Card(Parcel in) {
        title = in.readString();
        description = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(title);
        dest.writeString(description);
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
}
