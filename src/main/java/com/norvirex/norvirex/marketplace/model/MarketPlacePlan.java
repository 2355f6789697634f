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

    public MarketPlacePlan() {
    }

    protected MarketPlacePlan(Parcel in) {
        planPrice = in.readString();
        planType = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(planPrice);
        dest.writeString(planType);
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
}
