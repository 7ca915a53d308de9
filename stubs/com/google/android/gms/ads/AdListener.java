// Stand-in for the ad service's listener: the callbacks an InterstitialAd reports to; not the
// real SDK.
package com.google.android.gms.ads;

/**
 * Receives the events of an InterstitialAd. Every method does nothing; callers subclass it and
 * override the events they care about.
 */
public class AdListener {

    public void onAdLoaded() {
    }

    public void onAdFailedToLoad(int errorCode) {
    }

    public void onAdClosed() {
    }
}
