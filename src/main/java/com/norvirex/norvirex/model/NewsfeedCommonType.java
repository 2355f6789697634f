package com.norvirex.norvirex.model;

import android.content.Context;
import android.os.Parcel;
import android.os.Parcelable;
import com.google.gson.annotations.SerializedName;
import org.json.JSONObject;

/** A card of the news feed (announcement, sponsor, quiz, rule, "start selling" ...): a title, a description, and the action of its button. */
public class NewsfeedCommonType implements Parcelable {
    @SerializedName("title")
    public String title;
    @SerializedName("description")
    public String description;
    @SerializedName("action_text")
    public String actionText;
    @SerializedName("redirection_url")
    public String redirectionUrl;
    @SerializedName("photo")
    public String photo;

    public NewsfeedCommonType() {
    }

    public NewsfeedCommonType(JSONObject json) {
        if (json == null) return;
        title = json.optString("title");
        description = json.optString("description");
        actionText = json.optString("action_text");
        redirectionUrl = json.optString("redirection_url");
        photo = json.optString("photo");
    }

    protected NewsfeedCommonType(Parcel in) {
        title = in.readString();
        description = in.readString();
        actionText = in.readString();
        redirectionUrl = in.readString();
        photo = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(title);
        dest.writeString(description);
        dest.writeString(actionText);
        dest.writeString(redirectionUrl);
        dest.writeString(photo);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<NewsfeedCommonType> CREATOR = new Creator<NewsfeedCommonType>() {
        @Override
        public NewsfeedCommonType createFromParcel(Parcel in) {
            return new NewsfeedCommonType(in);
        }

        @Override
        public NewsfeedCommonType[] newArray(int size) {
            return new NewsfeedCommonType[size];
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

    public String getActionText() {
        return actionText;
    }

    public void setActionText(String actionText) {
        this.actionText = actionText;
    }

    public String getRedirectionUrl() {
        return redirectionUrl;
    }

    public void setRedirectionUrl(String redirectionUrl) {
        this.redirectionUrl = redirectionUrl;
    }

    /** The banner-only, birthday and match-tip cards are built with the screen's context. */
    public NewsfeedCommonType(Context context, JSONObject json) {
        this(json);
    }
}
