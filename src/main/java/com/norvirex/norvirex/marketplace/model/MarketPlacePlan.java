package com.norvirex.norvirex.marketplace.model;

import android.os.Parcel;
import android.os.Parcelable;
import com.google.gson.annotations.SerializedName;

/** A paid plan of the market place or of job posts: its price and the period it is priced for. */
public class MarketPlacePlan implements Parcelable {
    @SerializedName("plan_price")
    public String planPrice;
    @SerializedName("plan_type")
    public String planType;
    @SerializedName("plan_id")
    public Integer planId;
    @SerializedName("plan_name")
    public String planName;

    public MarketPlacePlan() {
    }

    protected MarketPlacePlan(Parcel in) {
        planPrice = in.readString();
        planType = in.readString();
        planId = (Integer) in.readValue(Integer.class.getClassLoader());
        planName = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(planPrice);
        dest.writeString(planType);
        dest.writeValue(planId);
        dest.writeString(planName);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<MarketPlacePlan> CREATOR = new Creator<MarketPlacePlan>() {
        @Override
        public MarketPlacePlan createFromParcel(Parcel in) {
            return new MarketPlacePlan(in);
        }

        @Override
        public MarketPlacePlan[] newArray(int size) {
            return new MarketPlacePlan[size];
        }
    };

    public String getPlanPrice() {
        return planPrice;
    }

    public void setPlanPrice(String planPrice) {
        this.planPrice = planPrice;
    }

    public String getPlanType() {
        return planType;
    }

    public void setPlanType(String planType) {
        this.planType = planType;
    }

    public Integer getPlanId() {
        return planId;
    }

    public void setPlanId(Integer planId) {
        this.planId = planId;
    }

    public String getPlanName() {
        return planName;
    }

    public void setPlanName(String planName) {
        this.planName = planName;
    }
}
