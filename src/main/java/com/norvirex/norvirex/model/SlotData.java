package com.norvirex.norvirex.model;

import android.os.Parcel;
import android.os.Parcelable;
import com.google.gson.annotations.SerializedName;

/** One bookable time slot of a day at a ground: its start, text and price, and whether it is booked (and by which booking) or cancelled. */
public class SlotData implements Parcelable {
    @SerializedName("slot_day_price_config_id")
    public Integer slotDayPriceConfigId;
    @SerializedName("slot_start_time")
    public String slotStartTime;
    @SerializedName("slot_text")
    public String slotText;
    @SerializedName("slot_price")
    public String slotPrice;
    @SerializedName("is_slot_book")
    public Integer isSlotBook;
    @SerializedName("is_cancel")
    public Integer isCancel;
    @SerializedName("user_booking_id")
    public Integer userBookingId;

    public SlotData() {
    }

    protected SlotData(Parcel in) {
        slotDayPriceConfigId = (Integer) in.readValue(Integer.class.getClassLoader());
        slotStartTime = in.readString();
        slotText = in.readString();
        slotPrice = in.readString();
        isSlotBook = (Integer) in.readValue(Integer.class.getClassLoader());
        isCancel = (Integer) in.readValue(Integer.class.getClassLoader());
        userBookingId = (Integer) in.readValue(Integer.class.getClassLoader());
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeValue(slotDayPriceConfigId);
        dest.writeString(slotStartTime);
        dest.writeString(slotText);
        dest.writeString(slotPrice);
        dest.writeValue(isSlotBook);
        dest.writeValue(isCancel);
        dest.writeValue(userBookingId);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<SlotData> CREATOR = new Creator<SlotData>() {
        @Override
        public SlotData createFromParcel(Parcel in) {
            return new SlotData(in);
        }

        @Override
        public SlotData[] newArray(int size) {
            return new SlotData[size];
        }
    };

    public Integer getSlotDayPriceConfigId() {
        return slotDayPriceConfigId;
    }

    public void setSlotDayPriceConfigId(Integer slotDayPriceConfigId) {
        this.slotDayPriceConfigId = slotDayPriceConfigId;
    }

    public String getSlotStartTime() {
        return slotStartTime;
    }

    public void setSlotStartTime(String slotStartTime) {
        this.slotStartTime = slotStartTime;
    }

    public String getSlotText() {
        return slotText;
    }

    public void setSlotText(String slotText) {
        this.slotText = slotText;
    }

    public String getSlotPrice() {
        return slotPrice;
    }

    public void setSlotPrice(String slotPrice) {
        this.slotPrice = slotPrice;
    }

    public Integer getIsSlotBook() {
        return isSlotBook;
    }

    public void setIsSlotBook(Integer isSlotBook) {
        this.isSlotBook = isSlotBook;
    }

    public Integer getIsCancel() {
        return isCancel;
    }

    public void setIsCancel(Integer isCancel) {
        this.isCancel = isCancel;
    }

    public Integer getUserBookingId() {
        return userBookingId;
    }

    public void setUserBookingId(Integer userBookingId) {
        this.userBookingId = userBookingId;
    }

    public Integer isSlotBook() {
        return isSlotBook;
    }

    public Integer isCancel() {
        return isCancel;
    }
}
