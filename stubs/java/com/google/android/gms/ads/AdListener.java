// Stand-in for the AdMob banner pieces (play-services-ads): told whether a banner's ad loaded.
package com.google.android.gms.ads;

public abstract class AdListener {
    public void onAdLoaded() {
    }

    public void onAdFailedToLoad(LoadAdError error) {
    }
}
