package com.norvirex.android.view;

import static org.junit.Assert.assertEquals;

import android.os.SystemClock;
import android.view.MotionEvent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class WagonWheelImageViewTest {
    private static void drag(WagonWheelImageView view, float x, float y) {
        long t = SystemClock.uptimeMillis();
        MotionEvent up = MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, x, y, 0);
        view.dispatchTouchEvent(up);
        up.recycle();
    }

    @Test
    public void theScorersDragGivesTheShotsAngleAndLength() {
        WagonWheelImageView ground = new WagonWheelImageView(RuntimeEnvironment.getApplication());
        ground.layout(0, 0, 200, 200);
        ground.initialize();
        ground.setDraw(true);

        drag(ground, 100, 150); // half way towards the keeper
        assertEquals(0, ground.getAngle(), 0.01);
        assertEquals(50, ground.getPercentage(), 0.01);

        drag(ground, 20, 100); // square on the left
        assertEquals(90, ground.getAngle(), 0.01);
        assertEquals(80, ground.getPercentage(), 0.01);

        ground.setBoundary(true); // a boundary always reaches the rope
        drag(ground, 100, 60);
        assertEquals(180, ground.getAngle(), 0.01);
        assertEquals(100, ground.getPercentage(), 0.01);
        assertEquals(0f, ground.getEndY(), 0.01f);

        // a stored shot is put back where it was drawn
        assertEquals(20f, ground.getEndCoordinate(80, 90, true), 0.01f);
        assertEquals(100f, ground.getEndCoordinate(80, 90, false), 0.01f);
    }
}
