// Stand-in for Places compat (not served here): the photo descriptions of a place.
package com.google.android.libraries.places.compat;

import java.util.ArrayList;
import java.util.List;

public class PlacePhotoMetadataBuffer {
    private final List<PlacePhotoMetadata> items;

    PlacePhotoMetadataBuffer(List<PlacePhotoMetadata> items) {
        this.items = new ArrayList<>(items);
    }

    public int getCount() {
        return items.size();
    }

    public PlacePhotoMetadata get(int position) {
        return items.get(position);
    }

    public void release() {
        items.clear();
    }
}
