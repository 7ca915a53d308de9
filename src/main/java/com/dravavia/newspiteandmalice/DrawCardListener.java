/*
 * Finishes a drawn-card animation. It re-enables touch and gives the view the face of the card at
 * index in the robot's or the user's hand. It then shows that view and hides otherView.
 */
package com.dravavia.newspiteandmalice;

import android.view.View;
import android.view.animation.Animation;

    final class DrawCardListener implements Animation.AnimationListener {
        final PlayingActivity activity;

        final boolean showCard;

        final int index;

        final View otherView;

        final View view;

        DrawCardListener(PlayingActivity playingActivity, boolean robotCard, View cardView, int cardIndex, View hiddenView) {
            super();
            this.activity = playingActivity;
            // showCard selects robotHandCards when true and userHandCards when false.
            this.showCard = robotCard;
            this.view = cardView;
            this.index = cardIndex;
            this.otherView = hiddenView;
        }

        public final void onAnimationEnd(Animation animation) {
            try {
                // Touch is re-enabled first, so it comes back even if the face lookup throws and
                // the catch ends the method early.
                activity.touchEnabled = true;
                if (showCard) {
                    view.setBackgroundResource(PlayingActivity.getCardFace(activity, activity.robotHandCards.get(index)));
                } else {
                    view.setBackgroundResource(PlayingActivity.getCardFace(activity, activity.userHandCards.get(index)));
                }
                view.setVisibility(View.VISIBLE);
                otherView.setVisibility(View.INVISIBLE);
            } catch (Exception e) {
            }
        }

        public final void onAnimationRepeat(Animation animation) {
        }

        public final void onAnimationStart(Animation animation) {
        }
    }
