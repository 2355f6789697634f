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
    @SerializedName("footer_note")
    public String footerNote;
    @SerializedName("primary_button_text")
    public String primaryButtonText;
    @SerializedName("secondary_button_text")
    public String secondaryButtonText;
    @SerializedName("view_offer_button_text")
    public String viewOfferButtonText;
    /** CRICINSIGHTS, THIRD_PARTY_OFFER...: what a tap on the card opens. */
    @SerializedName("card_type")
    public String cardType;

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
