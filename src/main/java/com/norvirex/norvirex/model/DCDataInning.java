package com.norvirex.norvirex.model;

import android.os.Parcel;
import android.os.Parcelable;
import com.google.gson.annotations.SerializedName;
import java.util.ArrayList;
import java.util.List;

/** One innings of a fielding insight (dropped or brilliant catches, runs saved or lost): its title and rows. */
public class DCDataInning implements Parcelable {
    @SerializedName("title")
    public String title;
    @SerializedName("fielding_data")
    public ArrayList<FieldingInsightsData> fieldingData;

    public DCDataInning() {
    }

    protected DCDataInning(Parcel in) {
        title = in.readString();
        fieldingData = in.createTypedArrayList(FieldingInsightsData.CREATOR);
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(title);
        dest.writeTypedList(fieldingData);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<DCDataInning> CREATOR = new Creator<DCDataInning>() {
        @Override
        public DCDataInning createFromParcel(Parcel in) {
            return new DCDataInning(in);
        }

        @Override
        public DCDataInning[] newArray(int size) {
            return new DCDataInning[size];
        }
    };

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public ArrayList<FieldingInsightsData> getFieldingData() {
        return fieldingData;
    }

    public void setFieldingData(ArrayList<FieldingInsightsData> fieldingData) {
        this.fieldingData = fieldingData;
    }
}
