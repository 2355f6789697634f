package com.norvirex.norvirex.api.request;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.Gson;

/**
 * A market place post as the seller builds it over several screens, then adds or updates it.
 * It travels between the steps of the form as a Parcelable (its JSON form) and is sent as the JSON body.
 */
public class AddMarketPlaceDateRequestKt implements Parcelable {

    public Integer planId;
    public String cityIds;
    public String title;
    public String description;
    public String tags;
    public Integer isDraft;
    public Integer isPublish;
    public Integer updateId;
    public String contactType;
    public String countryCode;
    public String mobile;
    public String website;
    public String email;
    public String actionButtonName;
    public Integer marketPlaceId;
    public String price;
    public String currencySymbol;
    /** The sub category the seller picked on the first step, ActivityChooseCategoryKt. */
    public String subCategoryIds;

    public void setDraft(Integer isDraft) {
        this.isDraft = isDraft;
    }

    public void setPublish(Integer isPublish) {
        this.isPublish = isPublish;
    }

    public Integer isDraft() {
        return isDraft;
    }

    public Integer getPublish() {
        return isPublish;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(new Gson().toJson(this));
    }

    public static final Creator<AddMarketPlaceDateRequestKt> CREATOR = new Creator<AddMarketPlaceDateRequestKt>() {
        @Override
        public AddMarketPlaceDateRequestKt createFromParcel(Parcel in) {
            return new Gson().fromJson(in.readString(), AddMarketPlaceDateRequestKt.class);
        }

        @Override
        public AddMarketPlaceDateRequestKt[] newArray(int size) {
            return new AddMarketPlaceDateRequestKt[size];
        }
    };

    @Override
    public String toString() {
        return new Gson().toJson(this);
    }
}
