package com.dravavia.newspiteandmalice;

import android.os.Handler;
import android.os.Message;

    final class PlayingActivity$23 implements Handler.Callback {
        final PlayingActivity activity;

       PlayingActivity$23(PlayingActivity playingActivity) {
            super();
            this.activity = playingActivity;
        }

        /**
         * Codes: 2 finishes the activity, 1 asks to confirm exit, and 3 unpauses and resumes.
         * Other codes are ignored. Returning false lets the Handler's own handleMessage run too.
         */
        public final boolean handleMessage(Message message) {
            if (message.what == 2) {
                activity.finish();
            }else if(message.what==1) {
                activity.exitDialog.showMessage("You may lose your chips.\nAre you sure want to exit?",2);
                activity.exitDialog.negativeButton.setText("No");
                activity.exitDialog.neutralButton.setText("Yes");
	        }else if (message.what == 3) {
	            activity.paused = false;
	            activity.resumeGame();
	        }
            return false;
        }
    }
