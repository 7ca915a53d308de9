/*
 * Completes a deck card's move: when the animation ends, the moving card view is hidden, the card
 * is placed at slot index, the card is removed from robotHandCards and the deck cards are redrawn.
 */
package com.dravavia.newspiteandmalice;

import android.view.View;
import android.view.animation.Animation;

// Places a deck card after its move animation.
final class CardHideListener implements Animation.AnimationListener {
  final private String card;
  final private int index;
  private final PlayingActivity activity;

  CardHideListener(final PlayingActivity activity, final int index, final String card) {
    this.activity = activity;
    this.index = index;
    this.card = card;
  }
  @Override
  public final void onAnimationStart(final Animation animation) {
  }
  @Override
  public final void onAnimationEnd(final Animation animation) {
    activity.movingCardView.setVisibility(View.INVISIBLE);
    PlayingActivity.placeCard(activity, index, card);
    activity.robotHandCards.remove(card);
    // The deck is redrawn only after the card has left robotHandCards, so the redraw uses the
    // smaller hand.
    activity.refreshDeckCards();
  }
  @Override
  public final void onAnimationRepeat(final Animation animation) {
  }
}
