package com.dravavia.newspiteandmalice;

    final class PlayingActivity$17 implements Runnable {
        final PlayingActivity activity;

       PlayingActivity$17(PlayingActivity playingActivity) {
            super();
            this.activity = playingActivity;
        }

        public final void run() {
            // Posted runnable that calls playRobotTurn with true.
            PlayingActivity.playRobotTurn(this.activity, true);
        }
    }
