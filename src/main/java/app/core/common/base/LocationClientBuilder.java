package app.core.common.base;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.Context;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import androidx.core.content.ContextCompat;

import com.google.android.gms.location.LocationRequest;

/**
 * Builds the location updates a screen asks for: how often (from the LocationRequest) and how long to wait for
 * the first fix before giving up (the timeout, 0 for no limit).
 */
public class LocationClientBuilder {
    /** What the updates tell the screen. */
    public interface Callback {
        void found(Location location);

        void notFound();

        void disabled();

        void permissionDenied();
    }

    private LocationRequest request;
    private long timeout;

    public LocationClientBuilder setLocationRequest(LocationRequest request) {
        this.request = request;
        return this;
    }

    public LocationClientBuilder setRequest(LocationRequest request) {
        return setLocationRequest(request);
    }

    public LocationClientBuilder setTimeout(long timeout) {
        this.timeout = timeout;
        return this;
    }

    public LocationClientBuilder setExpiration(long timeout) {
        return setTimeout(timeout);
    }

    /**
     * The longest a fix may be held back to be delivered with others. The location providers used here hand
     * each fix over as it comes, so every wait is within it.
     */
    public LocationClientBuilder setMaxWaitTime(long maxWaitTime) {
        return this;
    }

    public LocationClient build() {
        return new LocationClient(request == null ? 5000 : request.getInterval(), timeout);
    }

    /** Location updates from the device's location providers, started and stopped by the screen. */
    public static class LocationClient implements LocationListener {
        final long interval;
        final long timeout;
        private final Handler handler = new Handler(Looper.getMainLooper());
        private LocationManager manager;
        private Callback callback;
        private boolean gotFix;

        LocationClient(long interval, long timeout) {
            this.interval = interval;
            this.timeout = timeout;
        }

        /**
         * Starts the updates: without the location permission the callback hears permissionDenied, with every
         * provider off disabled, and with no fix within the timeout notFound.
         */
        @SuppressLint("MissingPermission")
        public void start(Context context, Callback callback) {
            this.callback = callback;
            if (ContextCompat.checkSelfPermission(context, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED
                    && ContextCompat.checkSelfPermission(context, Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
                callback.permissionDenied();
                return;
            }
            manager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
            boolean started = false;
            for (String provider : new String[]{LocationManager.GPS_PROVIDER, LocationManager.NETWORK_PROVIDER}) {
                if (manager.isProviderEnabled(provider)) {
                    manager.requestLocationUpdates(provider, interval, 0f, this, Looper.getMainLooper());
                    started = true;
                }
            }
            if (!started) {
                manager = null;
                callback.disabled();
                return;
            }
            if (timeout > 0) {
                handler.postDelayed(() -> {
                    if (!gotFix) {
                        stop();
                        callback.notFound();
                    }
                }, timeout);
            }
        }

        public void stop() {
            handler.removeCallbacksAndMessages(null);
            if (manager != null) {
                manager.removeUpdates(this);
                manager = null;
            }
        }

        @Override
        public void onLocationChanged(Location location) {
            gotFix = true;
            if (callback != null) {
                callback.found(location);
            }
        }

        @Override
        public void onStatusChanged(String provider, int status, Bundle extras) {
        }

        @Override
        public void onProviderEnabled(String provider) {
        }

        @Override
        public void onProviderDisabled(String provider) {
        }
    }
}
