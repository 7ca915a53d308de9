package com.dravavia.newspiteandmalice;

import android.view.View;

    /**
     * Posted from the countdown 700 ms after both chip animations start, matching their duration,
     * so it runs as they finish.
     */
    final class PlayingActivity$21 implements Runnable {
        final PlayingActivity activity;

       PlayingActivity$21(PlayingActivity playingActivity) {
            super();
            this.activity = playingActivity;
        }

        public final void run() {
            this.activity.firstChipView.clearAnimation();
            this.activity.secondChipView.clearAnimation();
            this.activity.firstChipView.setVisibility(View.INVISIBLE);
            this.activity.secondChipView.setVisibility(View.INVISIBLE);
            PlayingActivity.showPot(this.activity);
            PlayingActivity.showChips(this.activity);
        }
    }
