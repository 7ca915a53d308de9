/*
 * Listens to the animation of each card view in the opening deal. Every instance hides its own
 * card when the animation ends. The instance holding the last index of robotDealViews also
 * finishes the deal: it reveals the decks and target piles and starts the first turn.
 */
package com.dravavia.newspiteandmalice;

import android.os.Handler;
import android.view.View;
import android.view.animation.Animation;

    final class DealCardListener implements Animation.AnimationListener {
        final PlayingActivity activity;

        final int index;

        final View view;

        DealCardListener(PlayingActivity playingActivity, View dealView, int dealIndex) {
            super();
            this.activity = playingActivity;
            this.view = dealView;
            this.index = dealIndex;
        }

        public final void onAnimationEnd(Animation animation) {
            this.view.setVisibility(View.INVISIBLE);
            // Completion is keyed on the index alone, so only the listener for the final slot of
            // robotDealViews runs this block.
            if (this.index == this.activity.robotDealViews.length - 1) {
                this.activity.dealPileView.setVisibility(View.INVISIBLE);
                this.activity.dealCardView.setVisibility(View.INVISIBLE);
                this.activity.robotDeckView.setVisibility(View.VISIBLE);
                this.activity.robotTargetView.setVisibility(View.VISIBLE);
                this.activity.userDeckView.setVisibility(View.VISIBLE);
                this.activity.userTargetView.setVisibility(View.VISIBLE);
                // Each target view shows the last element of its list as the top card. Both lists
                // must hold a card, since get(size - 1) on an empty list throws.
                this.activity.robotTargetView.setBackgroundResource(PlayingActivity.getCardFace(this.activity, this.activity.robotTargetCards.get(this.activity.robotTargetCards.size() - 1)));
                this.activity.userTargetView.setBackgroundResource(PlayingActivity.getCardFace(this.activity, this.activity.userTargetCards.get(this.activity.userTargetCards.size() - 1)));
                this.activity.refreshTurn();
                // The Handler is bound to the thread running this callback and delays startTurn by
                // 600 ms after refreshTurn.
                new Handler().postDelayed(new Runnable() {
                    public final void run() {
                        DealCardListener.this.activity.startTurn();
                    }
                }, 600);
            }
        }

        public final void onAnimationRepeat(Animation animation) {
        }

        public final void onAnimationStart(Animation animation) {
        }
    }
