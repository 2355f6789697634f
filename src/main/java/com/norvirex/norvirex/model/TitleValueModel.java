package com.norvirex.norvirex.model;

import android.os.Parcel;
import android.os.Parcelable;
import com.google.gson.annotations.SerializedName;

/** A title with its value (a sort option, a search tab, a statement row); spanSize is the grid span of the row. */
public class TitleValueModel implements Parcelable {
    @SerializedName("title")
    public String title;
    @SerializedName("value")
    public String value;
    @SerializedName("span_size")
    public int spanSize = 1;

    public TitleValueModel() {
    }

    protected TitleValueModel(Parcel in) {
        title = in.readString();
        value = in.readString();
        spanSize = in.readInt();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(title);
        dest.writeString(value);
        dest.writeInt(spanSize);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<TitleValueModel> CREATOR = new Creator<TitleValueModel>() {
        @Override
        public TitleValueModel createFromParcel(Parcel in) {
            return new TitleValueModel(in);
        }

        @Override
        public TitleValueModel[] newArray(int size) {
            return new TitleValueModel[size];
        }
    };

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }

    public int getSpanSize() {
        return spanSize;
    }

    public void setSpanSize(int spanSize) {
        this.spanSize = spanSize;
    }

    public TitleValueModel(String title, String value) {
        this.title = title;
        this.value = value;
    }
}
