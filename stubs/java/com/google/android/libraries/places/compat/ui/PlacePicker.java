// Stand-in for Places compat's place picker (not served here): the picker screen of the Places service is not
// rebuilt. IntentBuilder gives the intent that asks for the picker; getPlace reads the picked place from the
// result intent's extras (place_id, place_address, place_phone, place_lat, place_lng, place_rating), or null.
package com.google.android.libraries.places.compat.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.google.android.gms.maps.model.LatLng;
import com.google.android.libraries.places.compat.Place;

public class PlacePicker {
    public static final String ACTION_PICK_PLACE = "com.google.android.gms.location.places.ui.PICK_PLACE";

    public static class IntentBuilder {
        public Intent build(Activity activity) {
            return new Intent(ACTION_PICK_PLACE);
        }
    }

    public static Place getPlace(Context context, Intent intent) {
        if (intent == null || !intent.hasExtra("place_id")) return null;
        final String id = intent.getStringExtra("place_id");
        final String address = intent.getStringExtra("place_address");
        final String phone = intent.getStringExtra("place_phone");
        final LatLng latLng = new LatLng(intent.getDoubleExtra("place_lat", 0d), intent.getDoubleExtra("place_lng", 0d));
        final float rating = intent.getFloatExtra("place_rating", -1f);
        return new Place() {
            @Override
            public String getId() {
                return id;
            }

            @Override
            public CharSequence getAddress() {
                return address;
            }

            @Override
            public CharSequence getPhoneNumber() {
                return phone;
            }

            @Override
            public LatLng getLatLng() {
                return latLng;
            }

            @Override
            public float getRating() {
                return rating;
            }
        };
    }
}
