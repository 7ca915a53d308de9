package com.dravavia.newspiteandmalice;

import android.view.View;
import android.view.animation.Animation;

// Places a user card after its move animation and refills the hand when it runs out.
final class CardHideAndPlaceListener implements Animation.AnimationListener {
  private final PlayingActivity activity;
  final private int index;
  final private String card;

  CardHideAndPlaceListener(final PlayingActivity activity, final int index, final String card) {
    this.activity = activity;
    this.index = index;
    this.card = card;
  }
  @Override
  public final void onAnimationStart(final Animation animation) {
  }
  @Override
  public final void onAnimationEnd(final Animation animation) {
    // The card is placed in its slot before it leaves userHandCards.
    activity.movingCardView.setVisibility(View.INVISIBLE);
    PlayingActivity.placeCard(activity, index, card);
    activity.userHandCards.remove(card);
    activity.refreshUserCards();
    // Refill only when the last card has gone; the removal and refresh above must run first so
    // this size check counts the played card as gone.
    if (activity.userHandCards.size() == 0) {
      activity.refillUserCards();
    }
  }
  @Override
  public final void onAnimationRepeat(final Animation animation) {
  }
}
