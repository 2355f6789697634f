package com.norvirex.norvirex.model;

import com.google.gson.annotations.SerializedName;

/** Where the app shows ads, as the backend sends it; kept in the preferences. */
public class AppAdsSettings {
    @SerializedName("fb_banner_score_card")
    public int fbBannerScoreCard;

    public AppAdsSettings() {
    }

    public int getFbBannerScoreCard() {
        return fbBannerScoreCard;
    }

    public void setFbBannerScoreCard(int fbBannerScoreCard) {
        this.fbBannerScoreCard = fbBannerScoreCard;
    }
}
