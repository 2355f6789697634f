package com.norvirex.norvirex.model;

import com.google.gson.annotations.SerializedName;

/** One legend entry of a wagon wheel: the title, the shot code it filters on, the card colour and the text colour. */
public class WagonWheelLegendsModel {
    @SerializedName("title")
    public String title;
    @SerializedName("value")
    public String value;
    @SerializedName("item_color")
    public String itemColor;
    @SerializedName("font_color")
    public String fontColor;

    public WagonWheelLegendsModel() {
    }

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

    public String getItemColor() {
        return itemColor;
    }

    public void setItemColor(String itemColor) {
        this.itemColor = itemColor;
    }

    public String getFontColor() {
        return fontColor;
    }

    public void setFontColor(String fontColor) {
        this.fontColor = fontColor;
    }

    public WagonWheelLegendsModel(String title, String value, String itemColor, String fontColor) {
        this.title = title;
        this.value = value;
        this.itemColor = itemColor;
        this.fontColor = fontColor;
    }
}
