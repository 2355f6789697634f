package com.norvirex.norvirex.model;

import com.google.gson.annotations.SerializedName;

/** One fee of an academy: the price for a number of months. */
public class AcademyFeesModel {
    @SerializedName("price")
    public int price;
    @SerializedName("months")
    public int months;

    public AcademyFeesModel(int price, int months) {
        this.price = price;
        this.months = months;
    }
}
