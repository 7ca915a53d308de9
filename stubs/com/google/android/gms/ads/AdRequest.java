// Stand-in for the ad service's request: an empty request made by its Builder; not the real
// SDK.
package com.google.android.gms.ads;

/**
 * A request for one ad. It carries no targeting; it is only passed to InterstitialAd.loadAd.
 */
public final class AdRequest {

    private AdRequest() {
    }

    public static final class Builder {

        public AdRequest build() {
            return new AdRequest();
        }
    }
}
