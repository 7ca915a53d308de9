package com.dravavia.newspiteandmalice;

import android.view.View;
import android.view.animation.Animation;

import com.dravavia.util.Logger;

// Moves a deck card onto one of the four deck traces after its animation.
final class DeckCardToTraceListener implements Animation.AnimationListener {
  private final int index;
  private final int traceNumber;
  private final PlayingActivity activity;

  DeckCardToTraceListener(final PlayingActivity activity, final int index, final int traceNumber) {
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
    Logger.log("MAHESH", "User card  = " + activity.robotHandCards);
    // The card is looked up by position when the animation ends. If robotHandCards changed meanwhile,
    // another card moves, and an out-of-range index throws IndexOutOfBoundsException.
    final String card = activity.robotHandCards.get(index);
    if (activity.robotHandCards.remove(card)) {
      // Only values 1 to 4 pick a trace. Any other value removes the card from the deck but adds
      // it to no trace.
      if (traceNumber == 1) {
        activity.robotStack1.add(card);
      } else if (traceNumber == 2) {
        activity.robotStack2.add(card);
      } else if (traceNumber == 3) {
        activity.robotStack3.add(card);
      } else if (traceNumber == 4) {
        activity.robotStack4.add(card);
      }
      Logger.log("MAHESH", "Remaining user card = " + activity.robotHandCards);
    }
    // Both refreshes run even when nothing was removed.
    activity.refreshDeckTraces();
    activity.refreshDeckCards();
    Logger.log("MAHESH", "User Card = " + activity.robotHandCards + "    trace1 = " + activity.robotStack1 + "   trace2 = " + activity.robotStack2 + "    trace3 = " + activity.robotStack3 + "    trace4 = " + activity.robotStack4);
  }

  @Override
  public final void onAnimationRepeat(final Animation animation) {
  }
}
