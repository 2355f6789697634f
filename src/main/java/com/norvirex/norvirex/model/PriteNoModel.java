package com.norvirex.norvirex.model;

import com.google.gson.annotations.SerializedName;
import java.util.ArrayList;

/**
 * A player's yearly innings story (Gson maps it from the story's JSON): the player, the year and the
 * story's look and timing, its share and thank-you texts, and its pages: batting and bowling figures,
 * awards, highlights, badges (gamification list and insight) and text insights.
 */
public class PriteNoModel {
    @SerializedName("title")
    public String title;
    @SerializedName("player_name")
    public String playerName;
    @SerializedName("profile_photo")
    public String profilePhoto;
    @SerializedName("story_year")
    public String storyYear;
    @SerializedName("story_bg")
    public String storyBg;
    @SerializedName("story_duration")
    public Integer storyDuration;
    @SerializedName("share_message")
    public String shareMessage;
    @SerializedName("thank_you_message")
    public String thankYouMessage;
    @SerializedName("batting")
    public Section batting;
    @SerializedName("bowling")
    public Section bowling;
    @SerializedName("award")
    public Section award;
    @SerializedName("highlight")
    public Section highlight;
    @SerializedName("gamification_list")
    public Section gamificationList;
    @SerializedName("gamification_insight")
    public Section gamificationInsight;
    @SerializedName("insight")
    public InsightSection insight;

    /** One page of the story: its title and its statistics. */
    public static class Section {
        @SerializedName("title")
        public String title;
        @SerializedName("statistics")
        public ArrayList<Statistic> statistics;
    }

    /** A page of text insights (HTML). */
    public static class InsightSection {
        @SerializedName("title")
        public String title;
        @SerializedName("statistics")
        public ArrayList<String> statistics;
    }

    /** One figure of a page: its title and value, a text and an icon. */
    public static class Statistic {
        @SerializedName("title")
        public String title;
        @SerializedName("value")
        public String value;
        @SerializedName("text")
        public String text;
        @SerializedName("image")
        public String image;
    }
}
