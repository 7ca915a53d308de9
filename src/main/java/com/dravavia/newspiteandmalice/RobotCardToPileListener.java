package com.dravavia.newspiteandmalice;

import android.view.View;
import android.view.animation.Animation;

    final class RobotCardToPileListener implements Animation.AnimationListener {
        final PlayingActivity activity;

        final int index;

        final String text;

        RobotCardToPileListener(PlayingActivity playingActivity, int pileIndex, String card) {
            super();
            this.activity = playingActivity;
            this.index = pileIndex;
            this.text = card;
        }

        /**
         * The moving card view is hidden only after placeCard and onPileCardPlaced have run, so
         * it stays on screen until the card has been handed to the pile.
         */
        public final void onAnimationEnd(Animation animation) {
            PlayingActivity.placeCard(this.activity, this.index, this.text);
            this.activity.onPileCardPlaced();
            this.activity.movingCardView.setVisibility(View.INVISIBLE);
        }

        public final void onAnimationRepeat(Animation animation) {
        }

        public final void onAnimationStart(Animation animation) {
        }
    }
