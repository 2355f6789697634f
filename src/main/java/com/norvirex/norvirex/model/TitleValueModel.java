package com.norvirex.norvirex.model;

import android.os.Parcel;
import android.os.Parcelable;
import com.google.gson.annotations.SerializedName;

/** A title with its value (a sort option, a search tab, a statement row); spanSize is the grid span of the row. */
public class TitleValueModel implements Parcelable {
    @SerializedName(value = "title", alternate = {"text"})
    public String title;
    @SerializedName(value = "value", alternate = {"type"})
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

    /** The title under the name the search tabs and trending searches read: the text shown. */
    public String getText() {
        return title;
    }

    /** The value under the name the search tabs read: the kind of results of the tab. */
    public String getType() {
        return value;
    }

    public TitleValueModel(String title, String value) {
        this.title = title;
        this.value = value;
    }
}
