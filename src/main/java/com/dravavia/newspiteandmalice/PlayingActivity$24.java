package com.dravavia.newspiteandmalice;

    final class PlayingActivity$24 implements Runnable {
        final PlayingActivity activity;

       PlayingActivity$24(PlayingActivity playingActivity) {
            super();
            this.activity = playingActivity;
        }

        /**
         * Posted runnable that re-enables touch after its delay.
         */
        public final void run() {
            this.activity.touchEnabled = true;
        }
    }
