package com.norvirex.norvirex.model;

import com.google.gson.annotations.SerializedName;

/** One live stream or video of a match: its URL (a YouTube id or link) and its status. */
public class StreamDetails {
    @SerializedName("streaming_url")
    public String streamingUrl;
    @SerializedName("status")
    public String status;

    public StreamDetails() {
    }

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
