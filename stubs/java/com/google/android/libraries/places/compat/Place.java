// Stand-in for Places compat (com.google.android.libraries.places.compat, not served here): a place that the
// place picker returned.
package com.google.android.libraries.places.compat;

import com.google.android.gms.maps.model.LatLng;

public interface Place {
    String getId();

    CharSequence getAddress();

    CharSequence getPhoneNumber();

    LatLng getLatLng();

    float getRating();
}
