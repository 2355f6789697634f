// Stand-in for Places compat (not served here): the entry point to the Places clients.
package com.google.android.libraries.places.compat;

import android.content.Context;

public class Places {
    public static GeoDataClient getGeoDataClient(Context context) {
        return new GeoDataClient();
    }
}
