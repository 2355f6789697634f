package com.norvirex.norvirex.model;

import android.os.Parcel;
import android.os.Parcelable;
import com.google.gson.annotations.SerializedName;

/** A pro plan offered to the user: its name, icon, prices, note and tag, and whether it is the user's current plan. */
public class ProPlanItem implements Parcelable {
    @SerializedName("plan_id")
    public Integer planId;
    @SerializedName("title")
    public String title;
    @SerializedName("icon")
    public String icon;
    @SerializedName("plan_type")
    public String planType;
    @SerializedName("price")
    public String price;
    @SerializedName("actual_price")
    public String actualPrice;
    @SerializedName("discounted_price")
    public String discountedPrice;
    @SerializedName("note")
    public String note;
    @SerializedName("tag_text")
    public String tagText;
    @SerializedName("is_user_current_plan")
    public Integer isUserCurrentPlan;
    @SerializedName("is_display")
    public Integer isDisplay;
    @SerializedName("footer_text")
    public String footerText;

    public ProPlanItem() {
    }

    protected ProPlanItem(Parcel in) {
        planId = (Integer) in.readValue(Integer.class.getClassLoader());
        title = in.readString();
        icon = in.readString();
        planType = in.readString();
        price = in.readString();
        actualPrice = in.readString();
        discountedPrice = in.readString();
        note = in.readString();
        tagText = in.readString();
        isUserCurrentPlan = (Integer) in.readValue(Integer.class.getClassLoader());
        isDisplay = (Integer) in.readValue(Integer.class.getClassLoader());
        footerText = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeValue(planId);
        dest.writeString(title);
        dest.writeString(icon);
        dest.writeString(planType);
        dest.writeString(price);
        dest.writeString(actualPrice);
        dest.writeString(discountedPrice);
        dest.writeString(note);
        dest.writeString(tagText);
        dest.writeValue(isUserCurrentPlan);
        dest.writeValue(isDisplay);
        dest.writeString(footerText);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<ProPlanItem> CREATOR = new Creator<ProPlanItem>() {
        @Override
        public ProPlanItem createFromParcel(Parcel in) {
            return new ProPlanItem(in);
        }

        @Override
        public ProPlanItem[] newArray(int size) {
            return new ProPlanItem[size];
        }
    };

    public Integer getPlanId() {
        return planId;
    }

    public void setPlanId(Integer planId) {
        this.planId = planId;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getIcon() {
        return icon;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public String getPlanType() {
        return planType;
    }

    public void setPlanType(String planType) {
        this.planType = planType;
    }

    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public String getActualPrice() {
        return actualPrice;
    }

    public void setActualPrice(String actualPrice) {
        this.actualPrice = actualPrice;
    }

    public String getDiscountedPrice() {
        return discountedPrice;
    }

    public void setDiscountedPrice(String discountedPrice) {
        this.discountedPrice = discountedPrice;
    }

    public String getNote() {
        return note;
    }

    public void setNote(String note) {
        this.note = note;
    }

    public String getTagText() {
        return tagText;
    }

    public void setTagText(String tagText) {
        this.tagText = tagText;
    }

    public Integer getIsUserCurrentPlan() {
        return isUserCurrentPlan;
    }

    public void setIsUserCurrentPlan(Integer isUserCurrentPlan) {
        this.isUserCurrentPlan = isUserCurrentPlan;
    }

    public Integer getIsDisplay() {
        return isDisplay;
    }

    public void setIsDisplay(Integer isDisplay) {
        this.isDisplay = isDisplay;
    }

    public Integer isUserCurrentPlan() {
        return isUserCurrentPlan;
    }

    public Integer isDisplay() {
        return isDisplay;
    }
}
