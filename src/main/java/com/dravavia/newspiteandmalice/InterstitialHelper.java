/*
 * Keeps one shared interstitial ad in a public static field and starts a new load of it whenever a
 * load fails or the shown ad is closed, so an ad is usually ready. Each loadInterstitial call
 * replaces the field with a new ad object, and screens that read the field must check isLoaded
 * before showing it.
 */
package com.dravavia.newspiteandmalice;

import android.content.Context;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.spiteandmalice.claasicspiteandmalice.R;

final class InterstitialHelper {

    public static InterstitialAd interstitialAd = null;

    public static void loadInterstitial(String adUnitId, final Context context) {

        interstitialAd = new InterstitialAd(context);
        interstitialAd.setAdUnitId(adUnitId);

        AdRequest adRequest = new AdRequest.Builder().build();
        // The listener is attached after loadAd has started, so it is in place for the later load,
        // fail and close callbacks.
        interstitialAd.loadAd(adRequest);

        //now set the adLister on InterstitialAd
        interstitialAd.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
                super.onAdLoaded();
            }

            @Override
            public void onAdFailedToLoad(int errorCode) {
                super.onAdFailedToLoad(errorCode);
                // A failed load starts a new one right away, using the ad unit id from resources
                // rather than the adUnitId passed in, and replaces the static field again.
                loadInterstitial(context.getResources().getString(R.string.inter_ad),context);
            }

            @Override
            public void onAdClosed() {
                super.onAdClosed();
                // Once the user closes the ad, a fresh one is loaded so the next screen that
                // checks isLoaded can show it.
                loadInterstitial(context.getResources().getString(R.string.inter_ad),context);
            }
        });
    }
}
