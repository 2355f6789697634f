package app.core.common.base;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.Manifest;
import android.app.Application;
import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowLocationManager;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import com.google.android.gms.location.LocationRequest;

@RunWith(RobolectricTestRunner.class)
public class AppBaseActivityTest {

    /** A screen naming its callbacks as the ground and coach screens do. */
    public static class GroundScreen extends AppBaseActivity {
        final List<String> heard = new ArrayList<>();
        Location fix;

        @Override
        public void onLocationChanged(Location location) {
            fix = location;
            heard.add("found");
        }

        @Override
        public void onLocationFailed() {
            heard.add("not found");
        }

        @Override
        public void onLocationServiceDisabled() {
            heard.add("disabled");
        }

        @Override
        public void onPermissionDenied() {
            heard.add("denied");
        }
    }

    private GroundScreen start(boolean permission, boolean gpsOn) {
        Application app = RuntimeEnvironment.getApplication();
        if (permission) {
            Shadows.shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        }
        LocationManager manager = (LocationManager) app.getSystemService(Context.LOCATION_SERVICE);
        ShadowLocationManager shadow = Shadows.shadowOf(manager);
        shadow.setProviderEnabled(LocationManager.GPS_PROVIDER, gpsOn);
        shadow.setProviderEnabled(LocationManager.NETWORK_PROVIDER, false);
        GroundScreen screen = Robolectric.buildActivity(GroundScreen.class).setup().get();
        screen.startLocationUpdates(new LocationClientBuilder().setLocationRequest(new LocationRequest().setInterval(5000))
                .setTimeout(3000).build());
        return screen;
    }

    @Test
    public void aFixReachesTheScreenAndStoppingEndsTheUpdates() {
        GroundScreen screen = start(true, true);
        Location location = new Location(LocationManager.GPS_PROVIDER);
        location.setLatitude(23.02);
        location.setLongitude(72.57);
        location.setTime(System.currentTimeMillis());
        Shadows.shadowOf((LocationManager) screen.getSystemService(Context.LOCATION_SERVICE)).simulateLocation(location);
        Shadows.shadowOf(Looper.getMainLooper()).idle();
        assertEquals(23.02, screen.fix.getLatitude(), 0.0);
        screen.stopLocationUpdates();
        Shadows.shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        assertEquals(List.of("found"), screen.heard);
    }

    @Test
    public void noFixWithinTheTimeoutIsNotFound() {
        GroundScreen screen = start(true, true);
        Shadows.shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertEquals(List.of(), screen.heard);
        Shadows.shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertEquals(List.of("not found"), screen.heard);
        assertNull(screen.fix);
    }

    @Test
    public void providersOffOrNoPermissionAreToldApart() {
        assertEquals(List.of("disabled"), start(true, false).heard);
    }

    @Test
    public void withoutThePermissionTheScreenIsTold() {
        assertEquals(List.of("denied"), start(false, true).heard);
    }
}
