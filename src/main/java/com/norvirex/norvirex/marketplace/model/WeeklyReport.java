package com.norvirex.norvirex.marketplace.model;

import com.google.gson.annotations.SerializedName;
import com.norvirex.norvirex.model.TitleValueModel;

import java.util.ArrayList;
import java.util.List;

/**
 * One week of a seller's market place report: the week's title and its figures (views,
 * contacts, ...) as title/value pairs, which the report list shows when the row is expanded.
 */
public class WeeklyReport {
    @SerializedName("title")
    public String title;
    @SerializedName("data")
    public List<TitleValueModel> data = new ArrayList<>();
    /** Whether the row shows its figures; toggled by a tap, not part of the server data. */
    public Boolean isExpand = false;
}
