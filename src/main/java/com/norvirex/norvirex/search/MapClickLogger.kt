/*
 * Logs each map click and does nothing else; onMapReady installs it as the map's click listener.
 */
package com.norvirex.norvirex.search

import com.google.android.gms.maps.GoogleMap
import com.google.android.gms.maps.model.LatLng
import com.orhanobut.logger.Logger

/**
 * Logs clicks on the map.
 */
object MapClickLogger : GoogleMap.OnMapClickListener {

    override fun onMapClick(position: LatLng) {
        Logger.d("On map click")
    }
}
