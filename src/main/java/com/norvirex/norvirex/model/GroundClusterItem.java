package com.norvirex.norvirex.model;

import com.google.android.gms.maps.model.LatLng;
import com.google.maps.android.clustering.ClusterItem;

/**
 * A marker of a map of grounds or near-by matches: where it stands, its title and snippet, and the
 * position of its ground or match in the screen's list.
 */
public class GroundClusterItem implements ClusterItem {
    public final LatLng position;
    public final String title;
    public final String snippet;
    public final int itemPosition;
    public Ground ground;

    public GroundClusterItem(double latitude, double longitude, String title, String snippet, int itemPosition) {
        this.position = new LatLng(latitude, longitude);
        this.title = title;
        this.snippet = snippet;
        this.itemPosition = itemPosition;
    }

    public GroundClusterItem(double latitude, double longitude, String title, String snippet, int itemPosition, Ground ground) {
        this(latitude, longitude, title, snippet, itemPosition);
        this.ground = ground;
    }

    @Override
    public LatLng getPosition() {
        return position;
    }

    @Override
    public String getTitle() {
        return title;
    }

    @Override
    public String getSnippet() {
        return snippet;
    }

    public int getItemPosition() {
        return itemPosition;
    }
}
