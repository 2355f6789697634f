package com.norvirex.norvirex.model;

import com.google.gson.annotations.SerializedName;

/** One booking request of a ground: slot, team, contact, its status text and flag (0 pending, 1 confirmed, else cancelled). */
public class ViewBookingModel {
    @SerializedName("user_booking_id")
    public Integer userBookingId;
    @SerializedName("title")
    public String title;
    @SerializedName("status")
    public String status;
    @SerializedName("status_flag")
    public Integer statusFlag;
    @SerializedName("slot_date")
    public String slotDate;
    @SerializedName("team_name")
    public String teamName;
    @SerializedName("contact_name")
    public String contactName;
    @SerializedName("contact_number")
    public String contactNumber;
    @SerializedName("is_booked_both_team")
    private Integer isBookedBothTeam;

    public Integer isBookedBothTeam() {
        return isBookedBothTeam;
    }
}
