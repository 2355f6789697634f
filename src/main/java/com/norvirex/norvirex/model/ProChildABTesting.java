package com.norvirex.norvirex.model;

import com.google.gson.annotations.SerializedName;

/** One benefit of the pro plan on the pro landing pages: a title, a description, a picture and its button. */
public class ProChildABTesting {
    @SerializedName("title")
    public String title;
    @SerializedName("description")
    public String description;
    @SerializedName("media")
    public String media;
    @SerializedName("button_text")
    public String buttonText;

    public ProChildABTesting() {
    }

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

    public String getMedia() {
        return media;
    }

    public void setMedia(String media) {
        this.media = media;
    }

    public String getButtonText() {
        return buttonText;
    }

    public void setButtonText(String buttonText) {
        this.buttonText = buttonText;
    }
}
