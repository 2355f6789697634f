package com.norvirex.norvirex.marketplace.model;

import com.google.gson.annotations.SerializedName;
import com.norvirex.norvirex.model.Testimonials;
import java.util.ArrayList;
import java.util.List;

/** The "what's in it" page of the market place or of job posts: the header and help, the paid plans, why to post an ad, testimonials and tips, and the footer button. */
public class MarketLandingData {
    @SerializedName("screen_header")
    public String screenHeader;
    @SerializedName("help_text")
    public String helpText;
    @SerializedName("help_button_text")
    public String helpButtonText;
    @SerializedName("help_button_url")
    public String helpButtonUrl;
    @SerializedName("plan_card_title")
    public String planCardTitle;
    @SerializedName("plan_card_button_text")
    public String planCardButtonText;
    @SerializedName("plan_card_data")
    public ArrayList<MarketPlacePlan> planCardData;
    @SerializedName("post_ad_title")
    public String postAdTitle;
    @SerializedName("post_ad_button_text")
    public String postAdButtonText;
    @SerializedName("post_ad_cards")
    public ArrayList<String> postAdCards;
    @SerializedName("testimonials_title")
    public String testimonialsTitle;
    @SerializedName("testimonials")
    public ArrayList<Testimonials> testimonials;
    @SerializedName("tips_title")
    public String tipsTitle;
    @SerializedName("get_best_data")
    public ArrayList<String> getBestData;
    @SerializedName("footer_button_text")
    public String footerButtonText;

    public MarketLandingData() {
    }

    public String getScreenHeader() {
        return screenHeader;
    }

    public void setScreenHeader(String screenHeader) {
        this.screenHeader = screenHeader;
    }

    public String getHelpText() {
        return helpText;
    }

    public void setHelpText(String helpText) {
        this.helpText = helpText;
    }

    public String getHelpButtonText() {
        return helpButtonText;
    }

    public void setHelpButtonText(String helpButtonText) {
        this.helpButtonText = helpButtonText;
    }

    public String getHelpButtonUrl() {
        return helpButtonUrl;
    }

    public void setHelpButtonUrl(String helpButtonUrl) {
        this.helpButtonUrl = helpButtonUrl;
    }

    public String getPlanCardTitle() {
        return planCardTitle;
    }

    public void setPlanCardTitle(String planCardTitle) {
        this.planCardTitle = planCardTitle;
    }

    public String getPlanCardButtonText() {
        return planCardButtonText;
    }

    public void setPlanCardButtonText(String planCardButtonText) {
        this.planCardButtonText = planCardButtonText;
    }

    public ArrayList<MarketPlacePlan> getPlanCardData() {
        return planCardData;
    }

    public void setPlanCardData(ArrayList<MarketPlacePlan> planCardData) {
        this.planCardData = planCardData;
    }

    public String getPostAdTitle() {
        return postAdTitle;
    }

    public void setPostAdTitle(String postAdTitle) {
        this.postAdTitle = postAdTitle;
    }

    public String getPostAdButtonText() {
        return postAdButtonText;
    }

    public void setPostAdButtonText(String postAdButtonText) {
        this.postAdButtonText = postAdButtonText;
    }

    public ArrayList<String> getPostAdCards() {
        return postAdCards;
    }

    public void setPostAdCards(ArrayList<String> postAdCards) {
        this.postAdCards = postAdCards;
    }

    public String getTestimonialsTitle() {
        return testimonialsTitle;
    }

    public void setTestimonialsTitle(String testimonialsTitle) {
        this.testimonialsTitle = testimonialsTitle;
    }

    public ArrayList<Testimonials> getTestimonials() {
        return testimonials;
    }

    public void setTestimonials(ArrayList<Testimonials> testimonials) {
        this.testimonials = testimonials;
    }

    public String getTipsTitle() {
        return tipsTitle;
    }

    public void setTipsTitle(String tipsTitle) {
        this.tipsTitle = tipsTitle;
    }

    public ArrayList<String> getGetBestData() {
        return getBestData;
    }

    public void setGetBestData(ArrayList<String> getBestData) {
        this.getBestData = getBestData;
    }

    public String getFooterButtonText() {
        return footerButtonText;
    }

    public void setFooterButtonText(String footerButtonText) {
        this.footerButtonText = footerButtonText;
    }
}
