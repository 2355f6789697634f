// Stand-in for Places compat (not served here): the answer to GeoDataClient.getPhoto.
package com.google.android.libraries.places.compat;

import android.graphics.Bitmap;

public class PlacePhotoResponse {
    private final Bitmap bitmap;

    PlacePhotoResponse(Bitmap bitmap) {
        this.bitmap = bitmap;
    }

    public Bitmap getBitmap() {
        return bitmap;
    }
}
