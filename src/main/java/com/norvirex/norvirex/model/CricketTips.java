/*
 * Holds one tip or feed item that points at a video and, optionally, at a redirect target and a
 * call-to-action button, and carries it between Android components as a Parcelable. An instance is
 * built from a JSON object, where alternative keys override base ones, from a video id and title,
 * or from a Parcel through CREATOR. writeToParcel and the Parcel constructor must handle the
 * thirteen fields in the same order and with the same types, or every value after the first
 * mismatch is read into the wrong field.
 */
package com.norvirex.norvirex.model;

import android.os.Parcel;
import android.os.Parcelable;

import app.util.AppUtils;

import org.json.JSONObject;

public class CricketTips implements Parcelable {

    public int id;
    private String videoId;
    private String title, description;
    private int tipId;
    private String seekToTime;
    /**
     * Never read from JSON; it gets a value only from setCurrentTime or a Parcel.
     */
    private float currentTime;
    public String redirectType;
    public String redirectUrl;
    private int redirectId;
    public String actionText, actionButtonColor, actionButtonTextColor;

    /**
     * Parcelable requires this static creator to rebuild instances; newArray returns an array
     * whose slots are all null.
     */
    public static final Creator<CricketTips> CREATOR = new Creator<CricketTips>() {
        @Override
        public CricketTips createFromParcel(Parcel in) {
            return new CricketTips(in);
        }

        @Override
        public CricketTips[] newArray(int size) {
            return new CricketTips[size];
        }
    };

    /**
     * Only the video id and title are set; every other field keeps its default of null or 0.
     */
    public CricketTips(String videoId, String title) {
        this.videoId = videoId;
        this.title = title;
    }

    public String getActionButtonColor() {
        return actionButtonColor;
    }

    public String getActionButtonTextColor() {
        return actionButtonTextColor;
    }

    public String getActionText() {
        return actionText;
    }

    public float getCurrentTime() {
        return currentTime;
    }

    public String getDescription() {
        return description;
    }

    public int getId() {
        return id;
    }

    public int getRedirectId() {
        return redirectId;
    }

    public String getRedirectType() {
        return redirectType;
    }

    public String getRedirectUrl() {
        return redirectUrl;
    }

    public String getSeekToTime() {
        return seekToTime;
    }

    public int getTipId() {
        return tipId;
    }

    public String getTitle() {
        return title;
    }

    public String getVideoId() {
        return videoId;
    }

    public void setActionButtonColor(String actionButtonColor) {
        this.actionButtonColor = actionButtonColor;
    }

    public void setActionButtonTextColor(String actionButtonTextColor) {
        this.actionButtonTextColor = actionButtonTextColor;
    }

    public void setActionText(String actionText) {
        this.actionText = actionText;
    }

    public void setCurrentTime(float currentTime) {
        this.currentTime = currentTime;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setRedirectId(int redirectId) {
        this.redirectId = redirectId;
    }

    public void setRedirectType(String redirectType) {
        this.redirectType = redirectType;
    }

    public void setRedirectUrl(String redirectUrl) {
        this.redirectUrl = redirectUrl;
    }

    public void setSeekToTime(String seekToTime) {
        this.seekToTime = seekToTime;
    }

    public void setTipId(int tipId) {
        this.tipId = tipId;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setVideoId(String videoId) {
        this.videoId = videoId;
    }

    public CricketTips() {

    }

    /**
     * Reads in the same order writeToParcel writes.
     */
    public CricketTips(Parcel in) {
        id = in.readInt();
        videoId = in.readString();
        title = in.readString();
        description = in.readString();
        tipId = in.readInt();
        seekToTime = in.readString();
        currentTime = in.readFloat();
        redirectUrl = in.readString();
        redirectType = in.readString();
        redirectId = in.readInt();
        actionText = in.readString();
        actionButtonColor = in.readString();
        actionButtonTextColor = in.readString();
    }

    public CricketTips(JSONObject cricketTip) {
        // Both id and tipId may come from news_feed_content_id: with cricket_tip_id 5 and
        // news_feed_content_id 9, both end as 9; without news_feed_content_id, id is 0 from optInt
        // and tipId is 5.
        setId(cricketTip.optInt("news_feed_content_id"));
        setTitle(cricketTip.optString("title"));
        setTipId(cricketTip.optInt("cricket_tip_id"));
        if (cricketTip.has("news_feed_content_id")) {
            setTipId(cricketTip.optInt("news_feed_content_id"));
        }
        // question replaces title whenever the key exists, even when its value is an empty string.
        if (cricketTip.has("question")) {
            setTitle(cricketTip.optString("question"));
        }
        // Set only when the key exists, so videoId stays null otherwise instead of becoming an
        // empty string.
        if (cricketTip.has("video_id")) {
            setVideoId(cricketTip.optString("video_id"));
        }
        // "t" gives the default seek time, and video_time replaces it when that key exists.
        setSeekToTime(cricketTip.optString("t"));
        if (cricketTip.has("video_time")) {
            setSeekToTime(cricketTip.optString("video_time"));
        }
        setDescription(cricketTip.optString("description"));
        setRedirectUrl(cricketTip.optString("redirect_url"));
        setRedirectType(cricketTip.optString("redirect_type"));
        setRedirectId(cricketTip.optInt("redirect_id"));
        // actionText becomes an empty string when button_text is missing, while the two colors
        // below are set only when AppUtils.isNotEmpty accepts the value and otherwise stay null.
        setActionText(cricketTip.optString("button_text"));
        if (AppUtils.isNotEmpty(cricketTip.optString("button_color")))
            setActionButtonColor(cricketTip.optString("button_color"));
        if (AppUtils.isNotEmpty(cricketTip.optString("button_text_color")))
            setActionButtonTextColor(cricketTip.optString("button_text_color"));
    }

    @Override
    public int describeContents() {
        // Returns 0 because no special objects, such as file descriptors, are written to the
        // Parcel.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // redirectUrl is written before redirectType here and read in that order by the Parcel
        // constructor; because both are strings, swapping them on one side only would exchange
        // their values without any error.
        dest.writeInt(id);
        dest.writeString(videoId);
        dest.writeString(title);
        dest.writeString(description);
        dest.writeInt(tipId);
        dest.writeString(seekToTime);
        dest.writeFloat(currentTime);
        dest.writeString(redirectUrl);
        dest.writeString(redirectType);
        dest.writeInt(redirectId);
        dest.writeString(actionText);
        dest.writeString(actionButtonColor);
        dest.writeString(actionButtonTextColor);
    }
}
