package com.norvirex.norvirex.api.request;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.Gson;

/**
 * A job post as the poster builds it over several screens, then adds or updates it.
 * It travels between the steps of the form as a Parcelable (its JSON form) and is sent as the JSON body.
 */
public class AddJobPostDataRequestKt implements Parcelable {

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
    public String jobSubTypeMasterId;
    public String noOfPositions;
    public String qualifications;
    public String salary;
    public String salaryUnit;
    public String experience;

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

    public static final Creator<AddJobPostDataRequestKt> CREATOR = new Creator<AddJobPostDataRequestKt>() {
        @Override
        public AddJobPostDataRequestKt createFromParcel(Parcel in) {
            return new Gson().fromJson(in.readString(), AddJobPostDataRequestKt.class);
        }

        @Override
        public AddJobPostDataRequestKt[] newArray(int size) {
            return new AddJobPostDataRequestKt[size];
        }
    };

    @Override
    public String toString() {
        return new Gson().toJson(this);
    }
}
