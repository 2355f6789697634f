package com.norvirex.norvirex.model;

import com.google.gson.annotations.SerializedName;

/** A step of the refer-and-earn programme (ReferAndEarnAdapterKt): its reward, whether it is unlocked or redeemed, and what the redeem gave. */
public class ReferEarnStep {
    @SerializedName("title")
    public String title;
    @SerializedName("button_text")
    public String buttonText;
    @SerializedName("remaining_text")
    public String remainingText;
    @SerializedName("photo")
    public String photo;
    @SerializedName("active_photo")
    public String activePhoto;
    @SerializedName("is_unlock")
    public int isUnlock;
    @SerializedName("is_display_refer_now")
    public int isDisplayReferNow;
    @SerializedName("is_redeem")
    public int isRedeem;
    @SerializedName("type")
    public String type;
    @SerializedName("after_redeem")
    public AfterRedeem afterRedeem;

    /** What a redeemed step shows: its text, when it was redeemed and the contact button's label. */
    public static class AfterRedeem {
        @SerializedName("text")
        public String text;
        @SerializedName("date_time")
        public String dateTime;
        @SerializedName("button_text")
        public String buttonText;
    }
}
