package com.dravavia.newspiteandmalice;

import android.view.View;
import android.view.animation.Animation;

    final class PayoutChipListener implements Animation.AnimationListener {
        final PlayingActivity activity;

        final int index;

        PayoutChipListener(PlayingActivity playingActivity, int viewIndex) {
            super();
            this.activity = playingActivity;
            this.index = viewIndex;
        }

        /**
         * Hides the animated view at index once its animation ends, before showChips runs. The
         * index must lie within animatedViews.
         */
        public final void onAnimationEnd(Animation animation) {
            this.activity.animatedViews[this.index].setVisibility(View.INVISIBLE);
            PlayingActivity.showChips(this.activity);
        }

        public final void onAnimationRepeat(Animation animation) {
        }

        public final void onAnimationStart(Animation animation) {
        }
    }
