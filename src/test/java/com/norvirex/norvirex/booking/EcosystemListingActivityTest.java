package com.norvirex.norvirex.booking;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import java.io.IOException;
import java.time.Duration;
import java.util.function.BooleanSupplier;

import com.norvirex.standin.BackendStandIn;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The ecosystem screen opened on a kind of listing loads the kinds from the backend (its stand-in),
 * opens that kind's list, shows its entries and opens an entry's details on a tap.
 */
@RunWith(RobolectricTestRunner.class)
public class EcosystemListingActivityTest {

    @BeforeClass
    public static void startStandIn() throws IOException {
        BackendStandIn.startInProcess();
    }

    private static EcosystemListingActivityKt open(String ecosystemType) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), EcosystemListingActivityKt.class)
                .putExtra("ecosystemType", ecosystemType);
        return Robolectric.buildActivity(EcosystemListingActivityKt.class, intent).setup().get();
    }

    private static void waitFor(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 300 && !done.getAsBoolean(); i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
        }
    }

    /** A tap on the first row's picture, which is no action of its own, once the list has rows. */
    private static void tapFirstRow(RecyclerView list) throws InterruptedException {
        waitFor(() -> list.getChildCount() > 0);
        View row = list.getChildAt(0);
        long now = SystemClock.uptimeMillis();
        for (int action : new int[] {MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP}) {
            MotionEvent event = MotionEvent.obtain(now, now, action, row.getLeft() + 4, row.getTop() + 12, 0);
            list.dispatchTouchEvent(event);
            event.recycle();
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void academiesListTheCoachingCentresAndATapOpensTheCentre() throws Exception {
        EcosystemListingActivityKt page = open("ACADEMY");
        waitFor(() -> page.getHomeFragment().coachFragment != null && page.getHomeFragment().coachFragment.adapter != null);
        BookCoachFragment academies = page.getHomeFragment().coachFragment;
        assertEquals(2, academies.adapter.getData().size());
        assertEquals("Riverside Cricket Academy", academies.adapter.getData().get(0).getCenterName());

        tapFirstRow(academies.recyclerView);
        Intent started = shadowOf(page).getNextStartedActivity();
        assertEquals(CoachDetailActivity.class.getName(), started.getComponent().getClassName());
        assertEquals(1, started.getIntExtra("centerId", 0));
    }

    @Test
    public void umpiresListOnlyTheUmpiresAndATapOpensTheUmpireProfile() throws Exception {
        EcosystemListingActivityKt page = open("UMPIRE");
        waitFor(() -> page.getHomeFragment().umpireFragment != null && page.getHomeFragment().umpireFragment.adapter != null);
        BookUmpireFragment umpires = page.getHomeFragment().umpireFragment;
        assertEquals(2, umpires.adapter.getData().size());
        assertEquals("Vikram Umpire", umpires.adapter.getData().get(0).getName());
        assertEquals("Ravi Official", umpires.adapter.getData().get(1).getName());

        tapFirstRow(umpires.recyclerView);
        Intent started = shadowOf(page).getNextStartedActivity();
        assertEquals(ServicesProfileActivity.class.getName(), started.getComponent().getClassName());
        assertEquals(1, started.getIntExtra("ecosystemId", 0));
    }
}
