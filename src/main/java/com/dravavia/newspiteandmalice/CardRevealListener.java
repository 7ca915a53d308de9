/*
 * Completes a card reveal: when the animation ends, the card leaves pendingCards, the centre pile
 * view at index is shown, the card is placed there, and the activity is then told through
 * onCardRevealed.
 */
package com.dravavia.newspiteandmalice;

import android.view.View;
import android.view.animation.Animation;

// Shows the card slot and places the pending card once its animation ends.
final class CardRevealListener implements Animation.AnimationListener {
  private final String card;
  private final int index;
  private final PlayingActivity activity;
  CardRevealListener(final PlayingActivity activity, final String card, final int index) {
    this.activity = activity;
    this.card = card;
    this.index = index;
  }
  @Override
  public final void onAnimationStart(final Animation animation) {
  }
  @Override
  public final void onAnimationEnd(final Animation animation) {
    activity.pendingCards.remove(card);
    // index must be a valid position in centerPileViews, or this line throws
    // ArrayIndexOutOfBoundsException.
    activity.centerPileViews[index].setVisibility(View.VISIBLE);
    PlayingActivity.placeCard(activity, index, card);
    activity.onCardRevealed();
  }
  @Override
  public final void onAnimationRepeat(final Animation animation) {
  }
}
