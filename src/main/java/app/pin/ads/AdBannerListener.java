/*
 * Outcome callbacks that AdBannerHelper.loadAd reports to, one per load result.
 */
package app.pin.ads;

public interface AdBannerListener {
    public void onAdLoaded();
    public void onAdFailedToLoad();
}
