package com.norvirex.norvirex.booking;

import com.chad.library.adapter.base.BaseViewHolder;
import com.norvirex.norvirex.R;

import app.util.AppUtils;

/** What the booking list rows share: the place line and the row's actions. */
final class BookingRows {
    private BookingRows() {
    }

    /** "address, city", or whichever of the two is given. */
    static String place(String address, String city) {
        if (AppUtils.isEmptyString(address)) {
            return AppUtils.isEmptyString(city) ? "" : city;
        }
        return AppUtils.isEmptyString(city) ? address : address + ", " + city;
    }

    /** Others' listings can be contacted; the user's own can be edited, deleted and promoted. */
    static void bindActions(BaseViewHolder holder, boolean isMyListing) {
        holder.setGone(R.id.btn_contact, !isMyListing);
        holder.setGone(R.id.ivEdit, isMyListing);
        holder.setGone(R.id.ivDelete, isMyListing);
        holder.setGone(R.id.btnPromote, isMyListing);
        holder.addOnClickListener(R.id.btn_contact, R.id.ivEdit, R.id.ivDelete, R.id.btnPromote);
    }
}
