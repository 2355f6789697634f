// Stand-in for Places compat (not served here): the answer to GeoDataClient.getPlacePhotos.
package com.google.android.libraries.places.compat;

public class PlacePhotoMetadataResponse {
    private final PlacePhotoMetadataBuffer photoMetadata;

    PlacePhotoMetadataResponse(PlacePhotoMetadataBuffer photoMetadata) {
        this.photoMetadata = photoMetadata;
    }

    public PlacePhotoMetadataBuffer getPhotoMetadata() {
        return photoMetadata;
    }
}
