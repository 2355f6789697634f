package com.norvirex.norvirex.model;

import com.google.gson.annotations.SerializedName;

/** The order the backend prepares for a Paytm payment: merchant, order and customer ids, amount and currency, channel, website and industry type, callback, checksum, and whether it is the production gateway. */
public class PayTmRequestParams {
    @SerializedName("mid")
    public String mid;
    @SerializedName("order_id")
    public String orderId;
    @SerializedName("customer_id")
    public String customerId;
    @SerializedName("amount")
    public String amount;
    @SerializedName("currency")
    public String currency;
    @SerializedName("channel_id")
    public String channelId;
    @SerializedName("website")
    public String website;
    @SerializedName("industry_type_id")
    public String industryTypeId;
    @SerializedName("callback_url")
    public String callbackUrl;
    @SerializedName("checksum")
    public String checksum;
    @SerializedName("is_production")
    public int isProduction;

    public PayTmRequestParams() {
    }

    public String getMid() {
        return mid;
    }

    public void setMid(String mid) {
        this.mid = mid;
    }

    public String getOrderId() {
        return orderId;
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }

    public String getCustomerId() {
        return customerId;
    }

    public void setCustomerId(String customerId) {
        this.customerId = customerId;
    }

    public String getAmount() {
        return amount;
    }

    public void setAmount(String amount) {
        this.amount = amount;
    }

    public String getCurrency() {
        return currency;
    }

    public void setCurrency(String currency) {
        this.currency = currency;
    }

    public String getChannelId() {
        return channelId;
    }

    public void setChannelId(String channelId) {
        this.channelId = channelId;
    }

    public String getWebsite() {
        return website;
    }

    public void setWebsite(String website) {
        this.website = website;
    }

    public String getIndustryTypeId() {
        return industryTypeId;
    }

    public void setIndustryTypeId(String industryTypeId) {
        this.industryTypeId = industryTypeId;
    }

    public String getCallbackUrl() {
        return callbackUrl;
    }

    public void setCallbackUrl(String callbackUrl) {
        this.callbackUrl = callbackUrl;
    }

    public String getChecksum() {
        return checksum;
    }

    public void setChecksum(String checksum) {
        this.checksum = checksum;
    }

    public int getIsProduction() {
        return isProduction;
    }

    public void setIsProduction(int isProduction) {
        this.isProduction = isProduction;
    }
}
