/*
 * Shows an interstitial ad as soon as it finishes loading. A failed load and a closed ad only run
 * the AdListener defaults, so neither has any further effect on the activity or the game here.
 */
package com.dravavia.newspiteandmalice;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.InterstitialAd;

    final class ExitAdListener extends AdListener {
        final PlayingActivity activity;
        final InterstitialAd ad;

        ExitAdListener(PlayingActivity playingActivity, InterstitialAd interstitialAd) {
            super();
            this.activity = playingActivity;
            this.ad = interstitialAd;
        }

        public final void onAdLoaded() {
            super.onAdLoaded();
            this.ad.show();
        }

        public final void onAdFailedToLoad(int i) {
            super.onAdFailedToLoad(i);
        }

        public final void onAdClosed() {
            super.onAdClosed();
        }
    }
