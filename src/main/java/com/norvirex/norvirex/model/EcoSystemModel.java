package com.norvirex.norvirex.model;

import android.os.Parcel;
import android.os.Parcelable;
import com.google.gson.annotations.SerializedName;

/** One kind of the cricket ecosystem the booking screens list (ground, academy, shop, scorer, umpire, commentator ...): its type code and titles, whether the user has a listing of it to show, and whether it has a screen of its own. */
public class EcoSystemModel implements Parcelable {
    /** The kind's code (ACADEMY, GROUND, SHOP, SCORER, UMPIRE ...). */
    @SerializedName("type")
    public String type;
    @SerializedName("type_text")
    public String typeText;
    @SerializedName("title")
    public String title;
    @SerializedName("my_title")
    public String myTitle;
    @SerializedName("is_my_display")
    public int isMyDisplay;
    @SerializedName("is_special_eco_system")
    public int isSpecialEcoSystem;
    /** The card's icon and colour (#RRGGBB). */
    @SerializedName("icon")
    public String icon;
    @SerializedName("color")
    public String color;

    public EcoSystemModel() {
    }

    /** A card of a title, an icon and a colour (the kinds of a "looking for" post). */
    public EcoSystemModel(String title, String icon, String color) {
        this.title = title;
        this.icon = icon;
        this.color = color;
    }

    protected EcoSystemModel(Parcel in) {
        typeText = in.readString();
        title = in.readString();
        myTitle = in.readString();
        isMyDisplay = in.readInt();
        isSpecialEcoSystem = in.readInt();
        icon = in.readString();
        color = in.readString();
        type = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(typeText);
        dest.writeString(title);
        dest.writeString(myTitle);
        dest.writeInt(isMyDisplay);
        dest.writeInt(isSpecialEcoSystem);
        dest.writeString(icon);
        dest.writeString(color);
        dest.writeString(type);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<EcoSystemModel> CREATOR = new Creator<EcoSystemModel>() {
        @Override
        public EcoSystemModel createFromParcel(Parcel in) {
            return new EcoSystemModel(in);
        }

        @Override
        public EcoSystemModel[] newArray(int size) {
            return new EcoSystemModel[size];
        }
    };

    public String getTypeText() {
        return typeText;
    }

    public void setTypeText(String typeText) {
        this.typeText = typeText;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getMyTitle() {
        return myTitle;
    }

    public void setMyTitle(String myTitle) {
        this.myTitle = myTitle;
    }

    public int getIsMyDisplay() {
        return isMyDisplay;
    }

    public void setIsMyDisplay(int isMyDisplay) {
        this.isMyDisplay = isMyDisplay;
    }

    public int getIsSpecialEcoSystem() {
        return isSpecialEcoSystem;
    }

    public void setIsSpecialEcoSystem(int isSpecialEcoSystem) {
        this.isSpecialEcoSystem = isSpecialEcoSystem;
    }
}
