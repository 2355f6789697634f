package com.norvirex.norvirex.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

/** A landing card of the Pro and insights screens (my insights, the T-shirt claim, the partner shop): its texts, picture or animation, colour, buttons, and whether it is shown. */
public class MyInsightsLandingCardData implements Parcelable {
    @SerializedName("is_display")
    public Integer isDisplay;
    @SerializedName("header_text_two")
    public String headerTextTwo;
    @SerializedName("description")
    public String description;
    @SerializedName("footer_note")
    public String footerNote;
    @SerializedName("bg_color")
    public String bgColor;
    @SerializedName("media_url")
    public String mediaUrl;
    @SerializedName("primary_button_text")
    public String primaryButtonText;
    @SerializedName("secondary_button_text")
    public String secondaryButtonText;

    public MyInsightsLandingCardData() {
    }

    protected MyInsightsLandingCardData(Parcel in) {
        isDisplay = (Integer) in.readValue(Integer.class.getClassLoader());
        headerTextTwo = in.readString();
        description = in.readString();
        footerNote = in.readString();
        bgColor = in.readString();
        mediaUrl = in.readString();
        primaryButtonText = in.readString();
        secondaryButtonText = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeValue(isDisplay);
        dest.writeString(headerTextTwo);
        dest.writeString(description);
        dest.writeString(footerNote);
        dest.writeString(bgColor);
        dest.writeString(mediaUrl);
        dest.writeString(primaryButtonText);
        dest.writeString(secondaryButtonText);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<MyInsightsLandingCardData> CREATOR = new Creator<MyInsightsLandingCardData>() {
        @Override
        public MyInsightsLandingCardData createFromParcel(Parcel in) {
            return new MyInsightsLandingCardData(in);
        }

        @Override
        public MyInsightsLandingCardData[] newArray(int size) {
            return new MyInsightsLandingCardData[size];
        }
    };
}
