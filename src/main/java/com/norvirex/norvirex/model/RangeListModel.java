package com.norvirex.norvirex.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/** One bookable range of a ground: its slot configuration, name and the dates (dd-MM-yyyy) it runs from and to. */
public class RangeListModel implements Serializable {
    @SerializedName("slot_config_id")
    private int slotConfigId;
    @SerializedName("range_name")
    private String rangeName;
    @SerializedName("from_date")
    private String fromDate;
    @SerializedName("to_date")
    private String toDate;

    public int getSlotConfigId() {
        return slotConfigId;
    }

    public String getRangeName() {
        return rangeName;
    }

    public String getFromDate() {
        return fromDate;
    }

    public String getToDate() {
        return toDate;
    }
}
