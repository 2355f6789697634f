// Stand-in for the AdMob banner pieces (play-services-ads): the size of a banner in dp. An anchored adaptive
// banner is as wide as asked and about a sixth as high (50 to 90 dp).
package com.google.android.gms.ads;

import android.content.Context;

public class AdSize {
    private final int width;
    private final int height;

    public AdSize(int width, int height) {
        this.width = width;
        this.height = height;
    }

    public static AdSize getCurrentOrientationAnchoredAdaptiveBannerAdSize(Context context, int width) {
        return new AdSize(width, Math.max(50, Math.min(90, width / 6)));
    }
}
