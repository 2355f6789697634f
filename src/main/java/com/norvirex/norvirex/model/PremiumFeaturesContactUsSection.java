package com.norvirex.norvirex.model;

import android.os.Parcel;
import android.os.Parcelable;
import com.google.gson.annotations.SerializedName;

/** The "contact us" section of a premium feature page: the price and the WhatsApp contact. */
public class PremiumFeaturesContactUsSection implements Parcelable {
    @SerializedName("title")
    public String title;
    @SerializedName("price")
    public String price;
    @SerializedName("price_text")
    public String priceText;
    @SerializedName("note")
    public String note;
    @SerializedName("button_pre_text")
    public String buttonPreText;
    @SerializedName("whats_app_button_text")
    public String whatsAppButtonText;
    @SerializedName("whats_app_contact_message")
    public String whatsAppContactMessage;
    @SerializedName("whats_app_contact_number")
    public String whatsAppContactNumber;

    public PremiumFeaturesContactUsSection() {
    }

    protected PremiumFeaturesContactUsSection(Parcel in) {
        title = in.readString();
        price = in.readString();
        priceText = in.readString();
        note = in.readString();
        buttonPreText = in.readString();
        whatsAppButtonText = in.readString();
        whatsAppContactMessage = in.readString();
        whatsAppContactNumber = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(title);
        dest.writeString(price);
        dest.writeString(priceText);
        dest.writeString(note);
        dest.writeString(buttonPreText);
        dest.writeString(whatsAppButtonText);
        dest.writeString(whatsAppContactMessage);
        dest.writeString(whatsAppContactNumber);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<PremiumFeaturesContactUsSection> CREATOR = new Creator<PremiumFeaturesContactUsSection>() {
        @Override
        public PremiumFeaturesContactUsSection createFromParcel(Parcel in) {
            return new PremiumFeaturesContactUsSection(in);
        }

        @Override
        public PremiumFeaturesContactUsSection[] newArray(int size) {
            return new PremiumFeaturesContactUsSection[size];
        }
    };

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public String getPriceText() {
        return priceText;
    }

    public void setPriceText(String priceText) {
        this.priceText = priceText;
    }

    public String getNote() {
        return note;
    }

    public void setNote(String note) {
        this.note = note;
    }

    public String getButtonPreText() {
        return buttonPreText;
    }

    public void setButtonPreText(String buttonPreText) {
        this.buttonPreText = buttonPreText;
    }

    public String getWhatsAppButtonText() {
        return whatsAppButtonText;
    }

    public void setWhatsAppButtonText(String whatsAppButtonText) {
        this.whatsAppButtonText = whatsAppButtonText;
    }

    public String getWhatsAppContactMessage() {
        return whatsAppContactMessage;
    }

    public void setWhatsAppContactMessage(String whatsAppContactMessage) {
        this.whatsAppContactMessage = whatsAppContactMessage;
    }

    public String getWhatsAppContactNumber() {
        return whatsAppContactNumber;
    }

    public void setWhatsAppContactNumber(String whatsAppContactNumber) {
        this.whatsAppContactNumber = whatsAppContactNumber;
    }
}
