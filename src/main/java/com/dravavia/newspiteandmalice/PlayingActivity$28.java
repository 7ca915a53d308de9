package com.dravavia.newspiteandmalice;

import java.util.TimerTask;

    final class PlayingActivity$28 extends TimerTask {
        final PlayingActivity activity;

        final int index;

       PlayingActivity$28(PlayingActivity playingActivity, int dealIndex) {
            super();
            this.activity = playingActivity;
            this.index = dealIndex;
        }

        /**
         * Runs on the timer thread, so the views are moved on the UI thread. It deals the user and
         * robot cards at the same index, so both deal arrays need that index.
         */
        public final void run() {
            this.activity.runOnUiThread(new Runnable() {
                public final void run() {
                    PlayingActivity.dealCard(activity, activity.userDeckView, activity.userDealViews[index], index);
                    PlayingActivity.dealCard(activity, activity.robotDeckView, activity.robotDealViews[index], index);
                }
            });
        }
    }
