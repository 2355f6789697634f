package com.norvirex.norvirex.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

/** A pop-up that a screen shows when it opens: title, text and its two buttons. */
public class ProPopUps implements Parcelable {
    @SerializedName("title")
    public String title;
    @SerializedName("description")
    public String description;
    @SerializedName("positive_button")
    public String positiveButton;
    @SerializedName("negative_button")
    public String negativeButton;

    public ProPopUps() {
    }

    protected ProPopUps(Parcel in) {
        title = in.readString();
        description = in.readString();
        positiveButton = in.readString();
        negativeButton = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(title);
        dest.writeString(description);
        dest.writeString(positiveButton);
        dest.writeString(negativeButton);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<ProPopUps> CREATOR = new Creator<ProPopUps>() {
        @Override
        public ProPopUps createFromParcel(Parcel in) {
            return new ProPopUps(in);
        }

        @Override
        public ProPopUps[] newArray(int size) {
            return new ProPopUps[size];
        }
    };
}
