// Stand-in for MPAndroidChart 3.0.x (not served here), written from the app's calls: a point (an offset in pixels).
package com.github.mikephil.charting.utils;

public class MPPointF {
    public float x;
    public float y;

    public MPPointF(float x, float y) {
        this.x = x;
        this.y = y;
    }
}
