package com.norvirex.norvirex.model;

import android.os.Parcel;
import android.os.Parcelable;
import com.google.gson.annotations.SerializedName;
import java.util.ArrayList;
import java.util.List;

/** One day of a ground's booking calendar: the date and day name, whether booking is open or the day is cancelled, and its slots. */
public class SlotPerDayData implements Parcelable {
    @SerializedName("slot_config_id")
    public Integer slotConfigId;
    @SerializedName("slot_day_config_id")
    public Integer slotDayConfigId;
    @SerializedName("slot_date")
    public String slotDate;
    @SerializedName("day_name")
    public String dayName;
    @SerializedName("slot_text")
    public String slotText;
    @SerializedName("is_avail_booking")
    public Integer isAvailBooking;
    @SerializedName("is_cancel")
    public Integer isCancel;
    @SerializedName("slot_data")
    public ArrayList<SlotData> slotData;

    public SlotPerDayData() {
    }

    protected SlotPerDayData(Parcel in) {
        slotConfigId = (Integer) in.readValue(Integer.class.getClassLoader());
        slotDayConfigId = (Integer) in.readValue(Integer.class.getClassLoader());
        slotDate = in.readString();
        dayName = in.readString();
        slotText = in.readString();
        isAvailBooking = (Integer) in.readValue(Integer.class.getClassLoader());
        isCancel = (Integer) in.readValue(Integer.class.getClassLoader());
        slotData = in.createTypedArrayList(SlotData.CREATOR);
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeValue(slotConfigId);
        dest.writeValue(slotDayConfigId);
        dest.writeString(slotDate);
        dest.writeString(dayName);
        dest.writeString(slotText);
        dest.writeValue(isAvailBooking);
        dest.writeValue(isCancel);
        dest.writeTypedList(slotData);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<SlotPerDayData> CREATOR = new Creator<SlotPerDayData>() {
        @Override
        public SlotPerDayData createFromParcel(Parcel in) {
            return new SlotPerDayData(in);
        }

        @Override
        public SlotPerDayData[] newArray(int size) {
            return new SlotPerDayData[size];
        }
    };

    public Integer getSlotConfigId() {
        return slotConfigId;
    }

    public void setSlotConfigId(Integer slotConfigId) {
        this.slotConfigId = slotConfigId;
    }

    public Integer getSlotDayConfigId() {
        return slotDayConfigId;
    }

    public void setSlotDayConfigId(Integer slotDayConfigId) {
        this.slotDayConfigId = slotDayConfigId;
    }

    public String getSlotDate() {
        return slotDate;
    }

    public void setSlotDate(String slotDate) {
        this.slotDate = slotDate;
    }

    public String getDayName() {
        return dayName;
    }

    public void setDayName(String dayName) {
        this.dayName = dayName;
    }

    public String getSlotText() {
        return slotText;
    }

    public void setSlotText(String slotText) {
        this.slotText = slotText;
    }

    public Integer getIsAvailBooking() {
        return isAvailBooking;
    }

    public void setIsAvailBooking(Integer isAvailBooking) {
        this.isAvailBooking = isAvailBooking;
    }

    public Integer getIsCancel() {
        return isCancel;
    }

    public void setIsCancel(Integer isCancel) {
        this.isCancel = isCancel;
    }

    public ArrayList<SlotData> getSlotData() {
        return slotData;
    }

    public void setSlotData(ArrayList<SlotData> slotData) {
        this.slotData = slotData;
    }
}
