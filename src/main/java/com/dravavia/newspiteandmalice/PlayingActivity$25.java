package com.dravavia.newspiteandmalice;

    final class PlayingActivity$25 implements Runnable {
        final PlayingActivity activity;

       PlayingActivity$25(PlayingActivity playingActivity) {
            super();
            this.activity = playingActivity;
        }

        public final void run() {
            // Posted runnable that calls playRobotTurn with true.
            PlayingActivity.playRobotTurn(this.activity, true);
        }
    }
