package com.norvirex.norvirex.model;

import com.google.gson.annotations.SerializedName;

/** A limited-time offer of a partner company on the pro landing page: its card (title, description, logo or image, colour), the code to claim it, and where its button leads. */
public class LimitedOfferDataModel {
    @SerializedName("company_name")
    public String companyName;
    @SerializedName("title")
    public String title;
    @SerializedName("description")
    public String description;
    @SerializedName("logo")
    public String logo;
    @SerializedName("image")
    public String image;
    @SerializedName("is_contain_image")
    public Integer isContainImage;
    @SerializedName("back_ground_color")
    public String backGroundColor;
    @SerializedName("code")
    public String code;
    @SerializedName("button_text")
    public String buttonText;
    @SerializedName("redirection_url")
    public String redirectionUrl;

    public LimitedOfferDataModel() {
    }

    public String getCompanyName() {
        return companyName;
    }

    public void setCompanyName(String companyName) {
        this.companyName = companyName;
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

    public String getLogo() {
        return logo;
    }

    public void setLogo(String logo) {
        this.logo = logo;
    }

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public Integer getIsContainImage() {
        return isContainImage;
    }

    public void setIsContainImage(Integer isContainImage) {
        this.isContainImage = isContainImage;
    }

    public String getBackGroundColor() {
        return backGroundColor;
    }

    public void setBackGroundColor(String backGroundColor) {
        this.backGroundColor = backGroundColor;
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getButtonText() {
        return buttonText;
    }

    public void setButtonText(String buttonText) {
        this.buttonText = buttonText;
    }

    public String getRedirectionUrl() {
        return redirectionUrl;
    }

    public void setRedirectionUrl(String redirectionUrl) {
        this.redirectionUrl = redirectionUrl;
    }
}
