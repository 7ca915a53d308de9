/*
 * Loads an interstitial ad and reports its lifecycle to AdsActivity's handler. initialize creates
 * the ad, starts a load and installs a listener. When loading finishes, the listener shows the ad
 * at once and posts what=1; when the ad is closed, it posts what=2. Messages are sent only while
 * AdsActivity.handler is non-null and adsEnabled is true. State lives in static fields, so every
 * caller shares one ad instance.
 */
package com.dravavia.util;

import android.content.Context;
import android.os.Message;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.dravavia.newspiteandmalice.AdsActivity;

public final class AdManager {
    /**
     * Replaced on each initialize call; show does nothing while it is null.
     */
    public static InterstitialAd interstitialAd = null;
    public static String adUnitId = "YOUR_AD_UNIT_ID";
    private static boolean adsEnabled = true;

    public static void initialize(Context context) {
        // Any ad created by an earlier call is replaced by the new one below.
        adsEnabled = true;
        try {
            interstitialAd = new InterstitialAd(context);
            interstitialAd.setAdUnitId(adUnitId);
            com.google.android.gms.ads.AdRequest.Builder addTestDevice = new AdRequest.Builder();
            AdRequest adRequest = addTestDevice.build();
            interstitialAd.loadAd(adRequest);
            // The listener is attached after loadAd has been called.
            interstitialAd.setAdListener(new AdListener() {
                @Override
                public void onAdLoaded() {
                    super.onAdLoaded();
                    // The ad is shown as soon as loading completes, before the handler is
                    // notified.
                    show();
                    if (AdsActivity.handler != null && adsEnabled) {
                        Message message = new Message();
                        message.what = 1;
                        AdsActivity.handler.sendMessage(message);
                    }
                }

                @Override
                public void onAdFailedToLoad(int i) {
                    // A failed load neither notifies the handler nor retries.
                    super.onAdFailedToLoad(i);
                }

                @Override
                public void onAdClosed() {
                    super.onAdClosed();
                    if (AdsActivity.handler != null && adsEnabled) {
                        Message message = new Message();
                        message.what = 2;
                        AdsActivity.handler.sendMessage(message);
                    }
                }
            });
        } catch (Exception e3) {
            Logger.log("Ads Class", "initializeAdd() == EXP == " + e3);
            e3.printStackTrace();
        }
    }

    /**
     * Shows the current ad only when one exists and has finished loading; otherwise it just logs.
     * Exceptions are logged rather than thrown.
     */
    public static void show() {
        try {
            if (interstitialAd == null) {
                Logger.log("AdsClass", "mInterstitial is null");
                return;
            }
            if (interstitialAd.isLoaded()) {
                interstitialAd.show();
            } else {
                Logger.log("AdsClass", "mInterstitial is not loaded");
            }
        } catch (Exception e) {
            Logger.log("Ads Class", "showAdd() == EXP == " + e);
            e.printStackTrace();
        }
    }
}
