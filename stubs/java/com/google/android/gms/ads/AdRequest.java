// Stand-in for the AdMob banner pieces (play-services-ads; the served 19.0.1 lacks LoadAdError): a request for
// an ad.
package com.google.android.gms.ads;

public class AdRequest {
    private AdRequest() {
    }

    public static class Builder {
        public AdRequest build() {
            return new AdRequest();
        }
    }
}
