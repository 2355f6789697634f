package com.norvirex.norvirex.booking;

import android.content.Intent;

import androidx.appcompat.app.AppCompatActivity;

import com.norvirex.norvirex.ContactUsActivity;

/**
 * A host of the booking lists other than BookingFragmentHome. The lists clear the host's city
 * filter of their kind through these fields and pass it the new count of selected cities; the
 * "contact us" action of the lists opens the contact form.
 */
public class BookingActivity extends AppCompatActivity {
    public String cityName = "";
    public String umpireIds = "";
    public String selectedCity = "";
    public String locationFilter = "";
    public String filterIds = "";
    public String commentatorIds = "";
    public String organiserIds = "";
    public String filterText = "";
    /** How many cities the open list is filtered by (0 after a reset). */
    public int filterCount;

    public void updateFilterCount(int count) {
        filterCount = count;
    }

    public void updateCity(int count) {
        updateFilterCount(count);
    }

    public void updateLocation(int count) {
        updateFilterCount(count);
    }

    public void updateLocationText(int count) {
        updateFilterCount(count);
    }

    public void setCurrentTab(int count) {
        updateFilterCount(count);
    }

    public void setCityId(int count) {
        updateFilterCount(count);
    }

    public void updateFilter(int count) {
        updateFilterCount(count);
    }

    public void contactUs() {
        startActivity(new Intent(this, ContactUsActivity.class));
    }

    public void openContactUs() {
        contactUs();
    }
}
