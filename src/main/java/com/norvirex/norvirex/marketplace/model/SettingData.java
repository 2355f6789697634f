package com.norvirex.norvirex.marketplace.model;

import android.os.Parcel;
import android.os.Parcelable;
import com.google.gson.annotations.SerializedName;
import java.util.ArrayList;
import java.util.List;

/** Limits the admin sets for a market place or job post: characters of title and description, tags, photos, cities, and the contact types offered. */
public class SettingData implements Parcelable {
    @SerializedName("titlecharlimit")
    public Integer titlecharlimit;
    @SerializedName("titlecharminlimit")
    public Integer titlecharminlimit;
    @SerializedName("desccharlimit")
    public Integer desccharlimit;
    @SerializedName("desccharminlimit")
    public Integer desccharminlimit;
    @SerializedName("tagselectionlimit")
    public Integer tagselectionlimit;
    @SerializedName("tag_search_char_limit")
    public Integer tagSearchCharLimit;
    @SerializedName("tag_search_char_duration")
    public Integer tagSearchCharDuration;
    @SerializedName("photosselectionlimit")
    public Integer photosselectionlimit;
    @SerializedName("city_selection_limit")
    public Integer citySelectionLimit;
    @SerializedName("salary_unit")
    public String salaryUnit;
    @SerializedName("categoryselectionlimit")
    public Integer categoryselectionlimit;
    @SerializedName("buyercontacttypedata")
    public ArrayList<BuyerContactTypeData> buyercontacttypedata;

    public SettingData() {
    }

    protected SettingData(Parcel in) {
        titlecharlimit = (Integer) in.readValue(Integer.class.getClassLoader());
        titlecharminlimit = (Integer) in.readValue(Integer.class.getClassLoader());
        desccharlimit = (Integer) in.readValue(Integer.class.getClassLoader());
        desccharminlimit = (Integer) in.readValue(Integer.class.getClassLoader());
        tagselectionlimit = (Integer) in.readValue(Integer.class.getClassLoader());
        tagSearchCharLimit = (Integer) in.readValue(Integer.class.getClassLoader());
        tagSearchCharDuration = (Integer) in.readValue(Integer.class.getClassLoader());
        photosselectionlimit = (Integer) in.readValue(Integer.class.getClassLoader());
        citySelectionLimit = (Integer) in.readValue(Integer.class.getClassLoader());
        salaryUnit = in.readString();
        buyercontacttypedata = in.createTypedArrayList(BuyerContactTypeData.CREATOR);
        categoryselectionlimit = (Integer) in.readValue(Integer.class.getClassLoader());
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeValue(titlecharlimit);
        dest.writeValue(titlecharminlimit);
        dest.writeValue(desccharlimit);
        dest.writeValue(desccharminlimit);
        dest.writeValue(tagselectionlimit);
        dest.writeValue(tagSearchCharLimit);
        dest.writeValue(tagSearchCharDuration);
        dest.writeValue(photosselectionlimit);
        dest.writeValue(citySelectionLimit);
        dest.writeString(salaryUnit);
        dest.writeTypedList(buyercontacttypedata);
        dest.writeValue(categoryselectionlimit);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<SettingData> CREATOR = new Creator<SettingData>() {
        @Override
        public SettingData createFromParcel(Parcel in) {
            return new SettingData(in);
        }

        @Override
        public SettingData[] newArray(int size) {
            return new SettingData[size];
        }
    };

    public Integer getTitlecharlimit() {
        return titlecharlimit;
    }

    public void setTitlecharlimit(Integer titlecharlimit) {
        this.titlecharlimit = titlecharlimit;
    }

    public Integer getTitlecharminlimit() {
        return titlecharminlimit;
    }

    public void setTitlecharminlimit(Integer titlecharminlimit) {
        this.titlecharminlimit = titlecharminlimit;
    }

    public Integer getDesccharlimit() {
        return desccharlimit;
    }

    public void setDesccharlimit(Integer desccharlimit) {
        this.desccharlimit = desccharlimit;
    }

    public Integer getDesccharminlimit() {
        return desccharminlimit;
    }

    public void setDesccharminlimit(Integer desccharminlimit) {
        this.desccharminlimit = desccharminlimit;
    }

    public Integer getTagselectionlimit() {
        return tagselectionlimit;
    }

    public void setTagselectionlimit(Integer tagselectionlimit) {
        this.tagselectionlimit = tagselectionlimit;
    }

    public Integer getTagSearchCharLimit() {
        return tagSearchCharLimit;
    }

    public void setTagSearchCharLimit(Integer tagSearchCharLimit) {
        this.tagSearchCharLimit = tagSearchCharLimit;
    }

    public Integer getTagSearchCharDuration() {
        return tagSearchCharDuration;
    }

    public void setTagSearchCharDuration(Integer tagSearchCharDuration) {
        this.tagSearchCharDuration = tagSearchCharDuration;
    }

    public Integer getPhotosselectionlimit() {
        return photosselectionlimit;
    }

    public void setPhotosselectionlimit(Integer photosselectionlimit) {
        this.photosselectionlimit = photosselectionlimit;
    }

    public Integer getCitySelectionLimit() {
        return citySelectionLimit;
    }

    public void setCitySelectionLimit(Integer citySelectionLimit) {
        this.citySelectionLimit = citySelectionLimit;
    }

    public String getSalaryUnit() {
        return salaryUnit;
    }

    public void setSalaryUnit(String salaryUnit) {
        this.salaryUnit = salaryUnit;
    }

    public ArrayList<BuyerContactTypeData> getBuyercontacttypedata() {
        return buyercontacttypedata;
    }

    public void setBuyercontacttypedata(ArrayList<BuyerContactTypeData> buyercontacttypedata) {
        this.buyercontacttypedata = buyercontacttypedata;
    }
}
