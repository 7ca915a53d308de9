package com.dravavia.newspiteandmalice;

import android.view.View;
import android.view.animation.Animation;

import com.dravavia.util.Logger;

    final class UserTargetCardListener implements Animation.AnimationListener {
        final PlayingActivity activity;

        final String card;

        final int index;

        UserTargetCardListener(PlayingActivity playingActivity, String targetCard, int pileIndex) {
            super();
            this.activity = playingActivity;
            this.card = targetCard;
            this.index = pileIndex;
        }

        /**
         * The card is removed by value, so the first equal element in userTargetCards goes. The
         * pile view shows before placeCard and onUserCardPlaced run. An empty target list
         * afterwards means the user won, endRound with 1.
         */
        public final void onAnimationEnd(Animation animation) {
            this.activity.userTargetCards.remove(this.card);
            this.activity.centerPileViews[this.index].setVisibility(View.VISIBLE);
            PlayingActivity.placeCard(this.activity, this.index, this.card);
            this.activity.onUserCardPlaced();
            if (this.activity.userTargetCards.size() == 0) {
                Logger.log("GAMELOG", "2222 User is winner so now game is stopped..............!");
                PlayingActivity.endRound(this.activity, 1);
            }
        }

        public final void onAnimationRepeat(Animation animation) {
        }

        public final void onAnimationStart(Animation animation) {
        }
    }
