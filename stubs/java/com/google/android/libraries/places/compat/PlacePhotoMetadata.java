// Stand-in for Places compat (not served here): the description of one photo of a place.
package com.google.android.libraries.places.compat;

public interface PlacePhotoMetadata {
    PlacePhotoMetadata freeze();
}
