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
    activity.movingCard.setVisibility(View.INVISIBLE);
    Logger.log("MAHESH", "User card  = " + activity.deckCards);
    // The card is looked up by position when the animation ends. If deckCards changed meanwhile,
    // another card moves, and an out-of-range index throws IndexOutOfBoundsException.
    final String card = activity.deckCards.get(index);
    if (activity.deckCards.remove(card)) {
      // Only values 1 to 4 pick a trace. Any other value removes the card from the deck but adds
      // it to no trace.
      if (traceNumber == 1) {
        activity.deckTrace1.add(card);
      } else if (traceNumber == 2) {
        activity.deckTrace2.add(card);
      } else if (traceNumber == 3) {
        activity.deckTrace3.add(card);
      } else if (traceNumber == 4) {
        activity.deckTrace4.add(card);
      }
      Logger.log("MAHESH", "Remaining user card = " + activity.deckCards);
    }
    // Both refreshes run even when nothing was removed.
    activity.refreshDeckTraces();
    activity.refreshDeckCards();
    Logger.log("MAHESH", "User Card = " + activity.deckCards + "    trace1 = " + activity.deckTrace1 + "   trace2 = " + activity.deckTrace2 + "    trace3 = " + activity.deckTrace3 + "    trace4 = " + activity.deckTrace4);
  }

  @Override
  public final void onAnimationRepeat(final Animation animation) {
  }
}
