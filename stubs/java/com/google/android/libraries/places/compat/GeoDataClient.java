// Stand-in for Places compat (not served here): the Places service is not rebuilt. This plain stand-in knows no
// photos of any place: getPlacePhotos answers an empty list, and getPhoto fails.
package com.google.android.libraries.places.compat;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import java.util.ArrayList;

public class GeoDataClient {
    GeoDataClient() {
    }

    public Task<PlacePhotoMetadataResponse> getPlacePhotos(String placeId) {
        return Tasks.forResult(new PlacePhotoMetadataResponse(new PlacePhotoMetadataBuffer(new ArrayList<PlacePhotoMetadata>())));
    }

    public Task<PlacePhotoResponse> getPhoto(PlacePhotoMetadata photoMetadata) {
        return Tasks.forException(new IllegalStateException("No place photos are available"));
    }
}
