/*
 * Runs the pre-game countdown from a Timer. Each tick decrements the activity's countdown on the
 * UI thread and reacts to the new value. Positive values show the seconds left. Zero takes the
 * boot from the user's chips and animates both chip views to the screen centre. At -3 the timer
 * stops, the pack is shown and the deal is scheduled. Ticks at -1 and -2 match no branch, so they
 * only add a pause.
 */
package com.dravavia.newspiteandmalice;

import android.view.View;
import android.view.animation.TranslateAnimation;

import com.dravavia.util.Logger;

import java.util.TimerTask;

    final class CountdownTask extends TimerTask {

        final PlayingActivity activity;

        CountdownTask(PlayingActivity playingActivity) {
            super();
            this.activity = playingActivity;
        }

        public final void run() {
            // TimerTask.run executes on the Timer's own thread, so all view and state work is
            // posted to the UI thread, which also keeps this task's reads and writes of countdown
            // there.
            this.activity.runOnUiThread(new Runnable() {

                public final void run() {
                    // The decrement comes before any check, so a countdown starting at N shows N-1
                    // on the first tick and collects the boot on the Nth tick.
                    activity.countdown--;
                    Logger.log("GAMELOG", "TIME = " + activity.countdown);
                    if (activity.countdown == 0) {
                        activity.statusText.setText("Collecting boot amount.......");
                        // The boot leaves the chip total here, before collectBoot and the
                        // animations run.
                        activity.userData.setChips(activity.userData.getChips() - activity.userData.getBoot());
                        activity.collectBoot(50, 50);
                        // move both chip views to the centre of the screen
                        float to_x = activity.screen.screenWidth / 2 - (activity.getViewX(activity.firstChipView) + activity.chipWidth / 2);
                        // Each offset moves the chip's centre onto the screen centre: with
                        // screenHeight 1920, view y 300 and chipHeight 60, to_y is 960 - (300 +
                        // 30) = 630.
                        float to_y = activity.screen.screenHeight / 2 - (activity.getViewY(activity.firstChipView) + activity.chipHeight / 2);
                        TranslateAnimation animation_deck_fill = new TranslateAnimation(0.0f, to_x, 0.0f, to_y);
                        animation_deck_fill.setDuration(700);
                        // Without fill-after the chips jump back when the animation ends, and
                        // PlayingActivity.BootCollectedTask hides them at that point.
                        animation_deck_fill.setFillAfter(false);
                        to_x = activity.screen.screenWidth / 2 - (activity.getViewX(activity.secondChipView) + activity.chipWidth / 2);
                        to_y = activity.screen.screenHeight / 2 - (activity.getViewY(activity.secondChipView) + activity.chipHeight / 2);
                        TranslateAnimation animation_deck_fill_chips = new TranslateAnimation(0.0f, to_x, 0.0f, to_y);
                        animation_deck_fill_chips.setDuration(700);
                        animation_deck_fill_chips.setFillAfter(false);
                        activity.firstChipView.setVisibility(View.VISIBLE);
                        activity.firstChipView.bringToFront();
                        activity.firstChipView.startAnimation(animation_deck_fill);
                        activity.secondChipView.setVisibility(View.VISIBLE);
                        activity.secondChipView.bringToFront();
                        activity.secondChipView.startAnimation(animation_deck_fill_chips);
                        // Posted on the round's uiHandler, so stopping the round drops it. Its
                        // 700 ms delay matches the animation duration.
                        activity.uiHandler.postDelayed(new PlayingActivity.BootCollectedTask(activity), 700);
                    } else if (activity.countdown == -3) {
                        // Cancelling stops further ticks, so this branch runs once. The deal is
                        // posted on uiHandler 2500 ms after the pack is shown.
                        activity.countdownTimer.cancel();
                        activity.countdownTimer = null;
                        activity.statusText.setVisibility(View.GONE);
                        PlayingActivity.showPack(activity);
                        activity.uiHandler.postDelayed(new Runnable() {
                            @Override
                            public final void run() {
                                PlayingActivity.startDeal(activity);
                            }
                        }, 2500);
                    } else if (activity.countdown > 0) {
                        // Only positive values reach here, so the status line is shown and updated
                        // once per remaining tick.
                        activity.statusText.setVisibility(View.VISIBLE);
                        activity.statusText.setText("Game start after " + activity.countdown + " seconds");
                    }
                }
            });
        }
    }
