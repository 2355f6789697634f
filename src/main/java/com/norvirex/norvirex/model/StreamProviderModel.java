package com.norvirex.norvirex.model;

import com.google.gson.annotations.SerializedName;

/** A live streaming provider listed in the booking screens: the company, the contact person and the contacts, the city, the links, the matches streamed, and whether it is a partner and published. */
public class StreamProviderModel {
    @SerializedName("live_stream_provider_id")
    public Integer liveStreamProviderId;
    @SerializedName("company_name")
    public String companyName;
    @SerializedName("contact_person_name")
    public String contactPersonName;
    @SerializedName("mobile")
    public String mobile;
    @SerializedName("logo")
    public String logo;
    @SerializedName("cover")
    public String cover;
    @SerializedName("about_us")
    public String aboutUs;
    @SerializedName("address")
    public String address;
    @SerializedName("city_id")
    public Integer cityId;
    @SerializedName("city_name")
    public String cityName;
    @SerializedName("facebook_link")
    public String facebookLink;
    @SerializedName("youtube_link")
    public String youtubeLink;
    @SerializedName("match_count")
    public String matchCount;
    @SerializedName("partner_help_text")
    public String partnerHelpText;
    @SerializedName("is_partner")
    public Integer isPartner;
    @SerializedName("is_active")
    public Integer isActive;
    @SerializedName("is_publish")
    public Integer isPublish;

    public StreamProviderModel() {
    }

    public Integer getLiveStreamProviderId() {
        return liveStreamProviderId;
    }

    public void setLiveStreamProviderId(Integer liveStreamProviderId) {
        this.liveStreamProviderId = liveStreamProviderId;
    }

    public String getCompanyName() {
        return companyName;
    }

    public void setCompanyName(String companyName) {
        this.companyName = companyName;
    }

    public String getContactPersonName() {
        return contactPersonName;
    }

    public void setContactPersonName(String contactPersonName) {
        this.contactPersonName = contactPersonName;
    }

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public String getLogo() {
        return logo;
    }

    public void setLogo(String logo) {
        this.logo = logo;
    }

    public String getCover() {
        return cover;
    }

    public void setCover(String cover) {
        this.cover = cover;
    }

    public String getAboutUs() {
        return aboutUs;
    }

    public void setAboutUs(String aboutUs) {
        this.aboutUs = aboutUs;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public Integer getCityId() {
        return cityId;
    }

    public void setCityId(Integer cityId) {
        this.cityId = cityId;
    }

    public String getCityName() {
        return cityName;
    }

    public void setCityName(String cityName) {
        this.cityName = cityName;
    }

    public String getFacebookLink() {
        return facebookLink;
    }

    public void setFacebookLink(String facebookLink) {
        this.facebookLink = facebookLink;
    }

    public String getYoutubeLink() {
        return youtubeLink;
    }

    public void setYoutubeLink(String youtubeLink) {
        this.youtubeLink = youtubeLink;
    }

    public String getMatchCount() {
        return matchCount;
    }

    public void setMatchCount(String matchCount) {
        this.matchCount = matchCount;
    }

    public String getPartnerHelpText() {
        return partnerHelpText;
    }

    public void setPartnerHelpText(String partnerHelpText) {
        this.partnerHelpText = partnerHelpText;
    }

    public Integer getIsPartner() {
        return isPartner;
    }

    public void setIsPartner(Integer isPartner) {
        this.isPartner = isPartner;
    }

    public Integer getIsActive() {
        return isActive;
    }

    public void setIsActive(Integer isActive) {
        this.isActive = isActive;
    }

    public Integer getIsPublish() {
        return isPublish;
    }

    public void setIsPublish(Integer isPublish) {
        this.isPublish = isPublish;
    }

    public Integer isPartner() {
        return isPartner;
    }

    public Integer isActive() {
        return isActive;
    }

    public Integer isPublish() {
        return isPublish;
    }
}
