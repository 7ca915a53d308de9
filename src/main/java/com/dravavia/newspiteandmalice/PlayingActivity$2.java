package com.dravavia.newspiteandmalice;

    final class PlayingActivity$2 implements Runnable {

        final PlayingActivity activity;

       PlayingActivity$2(PlayingActivity playingActivity) {
            super();
            this.activity = playingActivity;
        }

        /**
         * Posted runnable that starts the next turn.
         */
        public final void run() {
            this.activity.startTurn();
        }
    }
