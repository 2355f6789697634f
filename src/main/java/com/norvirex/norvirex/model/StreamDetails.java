package com.norvirex.norvirex.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

/** One live stream or video of a match: its URL (a YouTube id or link) and its status. */
public class StreamDetails implements Parcelable {
    @SerializedName("streaming_url")
    public String streamingUrl;
    @SerializedName("status")
    public String status;
    /** 1 for the match's own (official) stream, anything else for a stream added by others. */
    @SerializedName("is_official")
    public int isOfficial;

    public StreamDetails() {
    }

    protected StreamDetails(Parcel in) {
        streamingUrl = in.readString();
        status = in.readString();
        isOfficial = in.readInt();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(streamingUrl);
        dest.writeString(status);
        dest.writeInt(isOfficial);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<StreamDetails> CREATOR = new Creator<StreamDetails>() {
        @Override
        public StreamDetails createFromParcel(Parcel in) {
            return new StreamDetails(in);
        }

        @Override
        public StreamDetails[] newArray(int size) {
            return new StreamDetails[size];
        }
    };

    public String getStreamingUrl() {
        return streamingUrl;
    }

    public void setStreamingUrl(String streamingUrl) {
        this.streamingUrl = streamingUrl;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }
}
