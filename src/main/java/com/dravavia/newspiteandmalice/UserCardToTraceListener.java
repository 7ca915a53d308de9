package com.dravavia.newspiteandmalice;

import android.view.View;
import android.view.animation.Animation;

import com.dravavia.util.Logger;

// Moves a user card onto one of the four traces after its animation.
final class UserCardToTraceListener implements Animation.AnimationListener {
  private final int index;
  private final int traceNumber;
  private final PlayingActivity activity;

  UserCardToTraceListener(final PlayingActivity activity, final int index, final int traceNumber) {
    this.activity = activity;
    this.index = index;
    this.traceNumber = traceNumber;
  }

  @Override
  public final void onAnimationStart(final Animation animation) {
  }

  @Override
  public final void onAnimationEnd(final Animation animation) {
    activity.movingCardView.setVisibility(View.INVISIBLE);
    Logger.log("MAHESH", "User card  = " + activity.userHandCards);
    // The card is looked up by position when the animation ends. If userHandCards changed meanwhile,
    // another card moves, and an out-of-range index throws IndexOutOfBoundsException.
    final String card = activity.userHandCards.get(index);
    if (activity.userHandCards.remove(card)) {
      // Only values 1 to 4 pick a trace. Any other value removes the card from the hand but adds
      // it to no trace.
      if (traceNumber == 1) {
        activity.userTrace1.add(card);
      } else if (traceNumber == 2) {
        activity.userTrace2.add(card);
      } else if (traceNumber == 3) {
        activity.userTrace3.add(card);
      } else if (traceNumber == 4) {
        activity.userTrace4.add(card);
      }
      Logger.log("MAHESH", "Remaining user card = " + activity.userHandCards);
    }
    // Both refreshes run even when nothing was removed.
    activity.refreshUserTraces();
    activity.refreshUserCards();
    Logger.log("MAHESH", "User Card = " + activity.userHandCards + "    trace1 = " + activity.userTrace1 + "   trace2 = " + activity.userTrace2 + "    trace3 = " + activity.userTrace3 + "    trace4 = " + activity.userTrace4);
  }

  @Override
  public final void onAnimationRepeat(final Animation animation) {
  }
}
