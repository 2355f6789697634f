/*
 * Builds an adaptive anchored banner as wide as the activity's screen and puts it into a
 * LinearLayout container. The container is shown when an ad loads and hidden when loading fails.
 * One AdRequest, built in the constructor, is reused by every loadAd call. Each loadAd replaces
 * the previous AdView, and destroyAd releases whichever one is current.
 */
package app.pin.ads;

import android.app.Activity;
import android.content.Context;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.View;
import android.widget.LinearLayout;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.LoadAdError;

import com.orhanobut.logger.Logger;

public class AdBannerHelper {
  public AdView adView;
  public AdRequest adRequest;

  /**
   * The context argument is not used; only the shared request is built here.
   */
  public AdBannerHelper(Context contextAdBannerHelper) {
    adRequest = new AdRequest.Builder().build();
  }

  public final AdSize computeAdSize(Activity activity) {

    // Determine the screen width to use for the ad width.
    Display display = activity.getWindowManager().getDefaultDisplay();
    DisplayMetrics outMetrics = new DisplayMetrics();
    display.getMetrics(outMetrics);

    // Width in dp is pixels divided by density, truncated by the cast: 1080 px at density 3.0
    // gives 360 dp, the width the adaptive size is computed for.
    return AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(activity, (int) (outMetrics.widthPixels / outMetrics.density));
  }

  public void destroyAd() {
    // The null check lets this run before the first load, when no AdView exists yet.
    if (adView != null) adView.destroy();
  }

  public void loadAd(final Activity activity, final LinearLayout container, String adunitId, AdBannerListener listener) {

    // Each load creates a new AdView, and any earlier one is destroyed and removed from the
    // container.
    destroyAd();
    adView = new AdView(activity);
    AdSize adSize = computeAdSize(activity);
    adView.setAdSize(adSize);
    adView.setAdUnitId(adunitId);
    container.removeAllViews();
    adView.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
    container.addView(adView);
    adView.setAdListener(new AdListener() {
      @Override
      public void onAdFailedToLoad(LoadAdError loadAdError) {
        super.onAdFailedToLoad(loadAdError);
        Logger.d("onAdFailedToLoad ad impression onError!" + loadAdError.getMessage());
        // Hiding the container removes its space from the layout; a later successful load on the
        // same container makes it visible again.
        if (container != null) container.setVisibility(View.GONE);
        if (listener != null) listener.onAdFailedToLoad();
      }

      @Override
      public void onAdLoaded() {
        super.onAdLoaded();
        Logger.d("onAdLoaded ad impression onAdLoaded!");
        container.setVisibility(View.VISIBLE);
        if (listener != null) listener.onAdLoaded();
      }
    });
    // The request is sent only after the listener is attached, so neither callback can be missed.
    adView.loadAd(adRequest);
  }
}
