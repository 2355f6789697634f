package com.norvirex.norvirex.model;

import com.google.gson.annotations.SerializedName;

/** A user's testimonial shown on a pro or market place landing page: the user, his rating and what he says. */
public class Testimonials {
    @SerializedName("name")
    public String name;
    @SerializedName("profile_photo")
    public String profilePhoto;
    @SerializedName("is_player_pro")
    public Integer isPlayerPro;
    @SerializedName("ratting")
    public Integer ratting;
    @SerializedName("body_content")
    public String bodyContent;

    public Testimonials() {
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getProfilePhoto() {
        return profilePhoto;
    }

    public void setProfilePhoto(String profilePhoto) {
        this.profilePhoto = profilePhoto;
    }

    public Integer getIsPlayerPro() {
        return isPlayerPro;
    }

    public Integer isPlayerPro() {
        return isPlayerPro;
    }

    public void setIsPlayerPro(Integer isPlayerPro) {
        this.isPlayerPro = isPlayerPro;
    }

    public Integer getRatting() {
        return ratting;
    }

    public void setRatting(Integer ratting) {
        this.ratting = ratting;
    }

    /** The rating, as the market place landing page reads it. */
    public Integer getRating() {
        return ratting;
    }

    public String getBodyContent() {
        return bodyContent;
    }

    public void setBodyContent(String bodyContent) {
        this.bodyContent = bodyContent;
    }
}
