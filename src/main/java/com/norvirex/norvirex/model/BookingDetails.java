package com.norvirex.norvirex.model;

import com.google.gson.annotations.SerializedName;

/** A user's booking of a slot and its payment. */
public class BookingDetails {
    @SerializedName("user_booking_id")
    public Integer userBookingId;
    @SerializedName("user_booking_payment_id")
    public Integer userBookingPaymentId;
}
