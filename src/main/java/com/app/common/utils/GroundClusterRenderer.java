package com.app.common.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;

import androidx.core.content.ContextCompat;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.maps.android.clustering.ClusterManager;
import com.google.maps.android.clustering.view.DefaultClusterRenderer;
import com.norvirex.norvirex.model.GroundClusterItem;

/**
 * Draws each ground or match of a map with the screen's pin, its title and snippet, and keeps the item
 * as the marker's tag (the info window's click reads it back).
 */
public class GroundClusterRenderer extends DefaultClusterRenderer<GroundClusterItem> {
    private final Context context;
    private final int pinRes;

    public GroundClusterRenderer(Context context, GoogleMap map, ClusterManager<GroundClusterItem> clusterManager, int pinRes) {
        super(context, map, clusterManager);
        this.context = context;
        this.pinRes = pinRes;
    }

    @Override
    protected void onBeforeClusterItemRendered(GroundClusterItem item, MarkerOptions markerOptions) {
        Drawable pin = ContextCompat.getDrawable(context, pinRes);
        if (pin != null) {
            int width = Math.max(pin.getIntrinsicWidth(), 1);
            int height = Math.max(pin.getIntrinsicHeight(), 1);
            Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
            pin.setBounds(0, 0, width, height);
            pin.draw(new Canvas(bitmap));
            markerOptions.icon(BitmapDescriptorFactory.fromBitmap(bitmap));
        }
        markerOptions.title(item.getTitle()).snippet(item.getSnippet());
    }

    @Override
    protected void onClusterItemRendered(GroundClusterItem item, Marker marker) {
        super.onClusterItemRendered(item, marker);
        marker.setTag(item);
    }
}
