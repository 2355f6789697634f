package app.core.common.base;

import android.location.Location;

import com.norvirex.norvirex.BaseActivity;

/**
 * A screen that follows the device's location: it starts and stops the updates built by LocationClientBuilder
 * and hears the answers through the location callbacks, which it overrides.
 */
public class AppBaseActivity extends BaseActivity {
    private LocationClientBuilder.LocationClient locationClient;

    /** Starts the location updates of the client; the answers come to the callbacks below. */
    public void startLocationUpdates(LocationClientBuilder.LocationClient client) {
        stopClient();
        locationClient = client;
        client.start(this, new LocationClientBuilder.Callback() {
            @Override public void found(Location location) { onLocationFound(location); }
            @Override public void notFound() { onLocationNotFound(); }
            @Override public void disabled() { onLocationDisabled(); }
            @Override public void permissionDenied() { onLocationPermissionDenied(); }
        });
    }

    public void buildLocationClient(LocationClientBuilder.LocationClient client) { startLocationUpdates(client); }

    public void requestLocationUpdates(LocationClientBuilder.LocationClient client) { startLocationUpdates(client); }

    public void stopLocationUpdates() {
        if (stopClient()) {
            onLocationUpdatesStopped();
        }
    }

    private boolean stopClient() {
        if (locationClient == null) {
            return false;
        }
        locationClient.stop();
        locationClient = null;
        return true;
    }

    @Override
    public void onDestroy() {
        stopClient();
        super.onDestroy();
    }

    // A fix came. Screens name this callback differently; each name leads on to the next.
    public void onLocationFound(Location location) { onLocationChanged(location); }
    public void onLocationChanged(Location location) { onLocationUpdate(location); }
    public void onLocationUpdate(Location location) {}

    // No fix came within the timeout. Screens name this callback differently; each name leads on to the next.
    public void onLocationNotFound() { onLocationFailed(); }
    public void onLocationFailed() { onLocationUpdateFailed(); }
    public void onLocationUpdateFailed() { onTestLocationError(); }
    public void onTestLocationError() {}

    // Every location provider is off. Screens name this callback differently; each name leads on to the next.
    public void onLocationDisabled() { onLocationServiceDisabled(); }
    public void onLocationServiceDisabled() { onLocationSettingsCancelled(); }
    public void onLocationSettingsCancelled() { onRetry(); }
    public void onRetry() { onReload(); }
    public void onReload() { onRetryLoad(); }
    public void onRetryLoad() {}

    // The location permission is missing. Screens name this callback differently; each name leads on to the next.
    public void onLocationPermissionDenied() { onPermissionDenied(); }
    public void onPermissionDenied() {}

    // The updates were stopped. Screens name this callback differently; each name leads on to the next.
    public void onLocationUpdatesStopped() { onLocationStopped(); }
    public void onLocationStopped() { onLocationPaused(); }
    public void onLocationPaused() {}

    public void onLocationPermissionGranted() {}
    public void onLocationResolved() {}
    public void onLocationResumed() {}
    public void onLocationStarted() {}
    public void onLocationCleared() {}
    public void onWarningStub() {}
}
