/*
 * Exercises the game rules on a PlayingActivity under Robolectric. Most tests call game, which
 * stops the countdown and empties the hands and draw pile. They then fill the activity's own card
 * lists with set, drive the real views with clicks, and read results from those lists, the stored
 * chips and the started intents. Fixed waits use looper time, so animations end and turn timers
 * fire without real delay. Quick play and restarts use waitUntil because they run the full
 * countdown and deal.
 */
package com.dravavia.newspiteandmalice;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.spiteandmalice.claasicspiteandmalice.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class PlayingActivityTest extends GameTestSupport {

    /** A game screen whose countdown is stopped, with empty hands, piles and draw pile. */
    private PlayingActivity game(long chips, long boot) {
        prefs().setChips(chips);
        prefs().setBoot(boot);
        PlayingActivity game = Robolectric.buildActivity(PlayingActivity.class).setup().get();
        // Cancelled and nulled so no round start fires later; -3 is the value a finished countdown
        // holds, as assertCleanTurn checks.
        game.countdownTimer.cancel();
        game.countdownTimer = null;
        game.countdown = -3;
        game.statusText.setVisibility(View.GONE);
        game.userHandCards.clear();
        game.robotHandCards.clear();
        game.drawPile.clear();
        return game;
    }

    private static void set(List<String> list, String... cards) {
        // Replaces the contents in place, so the activity keeps reading the same list object.
        list.clear();
        list.addAll(Arrays.asList(cards));
    }

    /** The user's turn with the hand and goal as set. */
    private static void userTurn(PlayingActivity game) {
        // Views are rebuilt from the lists the test set; onUserCardPlaced is the step the game
        // runs after each goal card lands, as in UserTargetCardListener, and runs before the turn
        // starts.
        game.refreshUserCards();
        game.refreshUserTraces();
        game.onUserCardPlaced();
        game.startTurn();
        idle(100);
    }

    private static void playHandCard(PlayingActivity game, String card, View target) {
        // The hand view is found by the card's position in userHandCards, so the card must be in
        // the hand; 600 ms of looper time lets the move's animation finish.
        game.userHandViews[game.userHandCards.indexOf(card)].performClick();
        target.performClick();
        idle(600);
    }

    private static String top(List<String> cards) {
        // The last element is the top card; an empty list throws.
        return cards.get(cards.size() - 1);
    }

    @Test
    public void quickPlayCountsDownTakesBootDealsAndFillsHands() throws Exception {
        DashboardActivity dashboard = Robolectric.buildActivity(DashboardActivity.class).setup().get();
        idle(1000);
        dashboard.playImage.performClick();
        Intent intent = shadowOf(dashboard).getNextStartedActivity();
        assertEquals(PlayingActivity.class.getName(), intent.getComponent().getClassName());
        PlayingActivity game = Robolectric.buildActivity(PlayingActivity.class, intent).setup().get();
        assertEquals("Game start after 3 seconds", game.statusText.getText().toString());
        waitUntil(() -> game.userTurn && game.userHandCards.size() == 5, 20000);
        // 10,000 fresh chips minus the 500 boot that quick play picks for that amount; the draw
        // pile lost 45 cards, which are the 20 + 20 goal cards and the user's 5.
        assertEquals(9500, prefs().getChips());
        assertEquals(20, game.userTargetCards.size());
        assertEquals(20, game.robotTargetCards.size());
        assertEquals(104 - 45, game.drawPile.size());
        assertEquals(View.VISIBLE, game.userTargetView.getVisibility());
    }

    private static void restartFromSettings(PlayingActivity game) {
        // Goes through the real settings screen, so the restart reaches the game as the message
        // settings sends.
        game.settingButton.performClick();
        AppFlowTest.click(AppFlowTest.open(game, SettingActivity.class).restartRow);
        idle(100);
    }

    /** A new round has counted down, taken its boot once, dealt, and the user's turn has begun once. */
    private void assertCleanTurn(PlayingActivity game, long chips, int turnMessages) throws Exception {
        waitUntil(() -> game.userTurn, 20000);
        idle(1000);
        assertEquals(-3, game.countdown);
        assertEquals(View.GONE, game.statusText.getVisibility());
        assertEquals(chips, prefs().getChips());
        assertEquals(5, game.userHandCards.size());
        assertEquals(20, game.userTargetCards.size());
        assertEquals(turnMessages, ShadowToast.shownToastCount());
    }

    @Test
    public void restartInTheDealWindowAndDuringATurnEachGiveOneCleanRound() throws Exception {
        prefs().setChips(10000);
        prefs().setBoot(500);
        PlayingActivity game = Robolectric.buildActivity(PlayingActivity.class).setup().get();
        // the countdown is over and the pack shows: the deal is 2.5 s away
        waitUntil(() -> game.countdownTimer == null, 10000);
        assertEquals(View.VISIBLE, game.dealPileView.getVisibility());
        restartFromSettings(game);
        assertEquals("Game start after 3 seconds", game.statusText.getText().toString());
        assertCleanTurn(game, 9000, 1);
        restartFromSettings(game);
        assertFalse(game.userTurn);
        assertCleanTurn(game, 8500, 2);
    }

    @Test
    public void pilesClimbFromOneWithKingsWildAndFinishAtTwelve() {
        PlayingActivity game = game(9500, 500);
        set(game.userHandCards, "1-s1", "3-h1", "2-d1", "13-c1", "12-h1");
        set(game.userTargetCards, "8-h2", "4-c2");
        set(game.userTrace1, "5-s2");
        userTurn(game);

        // An empty pile refuses a 3 with a toast, and the card stays in the hand.
        playHandCard(game, "3-h1", game.centerPileViews[0]);
        assertEquals("This pile needs 1 or a king.", ShadowToast.getTextOfLatestToast());
        assertTrue(game.centerPile1.isEmpty());
        assertEquals(5, game.userHandCards.size());

        playHandCard(game, "1-s1", game.centerPileViews[0]);
        playHandCard(game, "2-d1", game.centerPileViews[0]);
        playHandCard(game, "13-c1", game.centerPileViews[0]);
        // the king stands for 3, so the goal's 4 follows it
        assertEquals(3, PlayingActivity.getCardNumber(top(game.centerPile1)));
        assertEquals("K", game.centerPileViews[0].getText().toString());
        // The goal's top is its last element, so "4-c2" moves onto the pile and "8-h2" is left
        // showing.
        game.userTargetView.performClick();
        game.centerPileViews[0].performClick();
        idle(600);
        assertEquals(Arrays.asList("8-h2"), game.userTargetCards);
        assertEquals("8", game.userTargetView.getText().toString());
        // userStackViews[0][0] takes from userTrace1, so its single card moves onto the pile.
        game.userStackViews[0][0].performClick();
        game.centerPileViews[0].performClick();
        idle(600);
        assertTrue(game.userTrace1.isEmpty());
        assertEquals("5-s2", top(game.centerPile1));

        set(game.centerPile2, "1-s2", "2-s2", "3-s2", "4-s2", "5-h2", "6-s2", "7-s2", "8-s2", "9-s2", "10-s2", "11-s2");
        // With 1 to 11 already in pile 2, the 12 completes it: the pile empties and its 12 cards
        // go to finishedCards. The hand is not refilled mid-turn, so only the refused 3 is left.
        playHandCard(game, "12-h1", game.centerPileViews[1]);
        assertTrue(game.centerPile2.isEmpty());
        assertEquals(12, game.finishedCards.size());
        assertEquals(Arrays.asList("3-h1"), game.userHandCards);
    }

    @Test
    public void discardEndsTurnThenRobotPlaysAndHandsBack() {
        PlayingActivity game = game(9500, 500);
        set(game.userHandCards, "4-s1", "5-h1", "6-d1", "7-c1", "8-h1");
        set(game.robotTargetCards, "9-s1");
        game.onPileCardPlaced();
        set(game.drawPile, "10-s2", "3-h2", "4-h2", "5-d2", "6-c2", "1-c2", "11-c2");
        userTurn(game);

        // A hand card on the user's stack at index 2 lands in userTrace3 and ends the turn at
        // once.
        playHandCard(game, "4-s1", game.userStackViews[2][0]);
        assertFalse(game.userTurn);
        assertEquals(Arrays.asList("4-s1"), game.userTrace3);
        assertEquals("Robot's turn", game.turnText.getText().toString());
        assertEquals(1, ShadowToast.shownToastCount());

        // Six seconds of looper time cover the robot's turn. The seven cards in the draw pile
        // cover the robot's five draws and the one card the user needs after discarding. The robot
        // ends with 5 - 1 played - 1 discarded = 3.
        idle(6000);
        // the robot drew five, played its ace, discarded one card and handed the turn back
        assertEquals(Arrays.asList("1-c2"), game.centerPile1);
        int discarded = game.robotStack1.size() + game.robotStack2.size() + game.robotStack3.size() + game.robotStack4.size();
        assertEquals(1, discarded);
        assertEquals(3, game.robotHandCards.size());
        assertTrue(game.userTurn);
        assertEquals(5, game.userHandCards.size());
        assertEquals("Your turn", game.turnText.getText().toString());
        assertEquals(2, ShadowToast.shownToastCount());
        assertEquals("Take your turn...", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void robotEmptyingItsGoalWinsAndPaysNothing() {
        PlayingActivity game = game(9500, 500);
        set(game.userHandCards, "4-s1", "5-h1", "6-d1", "7-c1", "8-h1");
        set(game.robotTargetCards, "1-s1");
        set(game.drawPile, "10-s2", "3-h2", "4-h2", "5-d2", "6-c2");
        userTurn(game);
        // The discard passes the turn, and the robot plays its only goal card, an ace, which
        // empties its goal.
        playHandCard(game, "8-h1", game.userStackViews[0][0]);
        idle(4000);
        assertTrue(game.paused);
        // A loss pays nothing back: chips stay where game set them, and the result carries state
        // 2.
        assertEquals(9500, prefs().getChips());
        Intent result = shadowOf(game).getNextStartedActivity();
        assertEquals(ResultActivity.class.getName(), result.getComponent().getClassName());
        assertEquals(2, result.getIntExtra("state", 0));
    }

    @Test
    public void emptyingTheGoalWinsTwiceTheBootAndContinueStartsTheNextRound() {
        PlayingActivity game = game(9500, 500);
        set(game.userHandCards, "4-s1", "5-h1", "6-d1", "7-c1", "8-h1");
        set(game.userTargetCards, "1-h1");
        userTurn(game);
        game.userTargetView.performClick();
        game.centerPileViews[2].performClick();
        idle(2000);
        // 9,500 plus twice the 500 boot gives 10,500; state 1 marks the user's win.
        assertEquals(10500, prefs().getChips());
        Intent intent = shadowOf(game).getNextStartedActivity();
        assertEquals(1, intent.getIntExtra("state", 0));

        ResultActivity result = Robolectric.buildActivity(ResultActivity.class, intent).setup().get();
        assertEquals("You Won", result.subtitleText.getText().toString());
        // Continue starts a new round on the same activity: it unpauses, deals a fresh 20-card
        // goal and shows the countdown, whose timer is cancelled at the end.
        result.continueButton.performClick();
        idle(100);
        assertFalse(game.paused);
        assertEquals(20, game.userTargetCards.size());
        assertTrue(game.centerPile3.isEmpty());
        assertEquals("Game start after 3 seconds", game.statusText.getText().toString());
        game.countdownTimer.cancel();
    }

    @Test
    public void finishedPilesReturnWhenTheDrawPileRunsOutAndThenTheRoundIsADraw() {
        PlayingActivity game = game(9500, 500);
        set(game.userHandCards, "1-s1", "1-d1");
        set(game.finishedCards, "1-h2", "2-h2", "3-h2", "4-h2", "5-h2", "6-h2");
        game.finishedCards.add("7:13-c2");
        // Seven finished cards, two in hand and an empty draw pile: starting the turn returns all
        // seven, three of them fill the hand to five and four stay in the draw pile.
        userTurn(game);
        // the hand is already filled from the finished cards, a king as a plain king again
        assertEquals(5, game.userHandCards.size());
        assertTrue(game.finishedCards.isEmpty());
        assertTrue(game.userHandCards.contains("13-c2") || game.drawPile.contains("13-c2"));

        set(game.userHandCards, "1-s1");
        game.drawPile.clear();
        game.refreshUserCards();
        // With one card and nothing to draw, playing it leaves the user with no cards. The round
        // pauses as a draw and the 500 boot comes back, 9,500 to 10,000, before the result with
        // state 3 starts.
        playHandCard(game, "1-s1", game.centerPileViews[3]);
        assertTrue(game.paused);
        assertEquals(10000, prefs().getChips());
        idle(1500);
        assertEquals(3, shadowOf(game).getNextStartedActivity().getIntExtra("state", 0));
    }

    @Test
    public void exitDialogYesLeavesNoStaysAndResultExitOrTooFewChipsLeaveToo() {
        DashboardActivity dashboard = Robolectric.buildActivity(DashboardActivity.class).setup().get();
        PlayingActivity game = game(9500, 500);
        game.onBackPressed();
        idle(100);
        TextView content = ShadowDialog.getLatestDialog().findViewById(R.id.alertcontent);
        assertEquals("You may lose your chips.\nAre you sure want to exit?", content.getText().toString());
        assertEquals("No", game.exitDialog.negativeButton.getText().toString());
        game.exitDialog.negativeButton.performClick();
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        assertFalse(game.isFinishing());
        // Code 1, which settings' exit sends from the game, raises the same dialog again, and its
        // neutral button finishes the activity.
        PlayingActivity.handler.sendEmptyMessage(1);
        idle(100);
        game.exitDialog.neutralButton.performClick();
        assertTrue(game.isFinishing());

        PlayingActivity second = game(9500, 500);
        Intent lost = new Intent(context, ResultActivity.class).putExtra("state", 2);
        // A result screen's exit, here after a loss, also finishes the open game.
        Robolectric.buildActivity(ResultActivity.class, lost).setup().get().exitButton.performClick();
        idle(100);
        assertTrue(second.isFinishing());

        PlayingActivity third = game(300, 500);
        // 300 chips cannot cover the 500 boot, so restart code 3 closes the game with the
        // insufficient-chips notice, while the dashboard behind it stays open.
        PlayingActivity.handler.sendEmptyMessage(3);
        idle(100);
        assertTrue(third.isFinishing());
        assertEquals("You have insufficient chips to continue the game...! ",
                ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.alertcontent)).getText().toString());
        assertFalse(dashboard.isFinishing());
    }

    @Test
    public void onlyTurnsWithoutAnyMoveCountAndTwoInARowSendThePlayerHome() {
        DashboardActivity dashboard = Robolectric.buildActivity(DashboardActivity.class).setup().get();
        PlayingActivity game = game(9500, 500);
        set(game.userHandCards, "1-s1", "5-h1", "6-d1", "7-c1", "8-h1");
        set(game.robotTargetCards, "9-s1");
        set(game.drawPile, "7-h2", "8-d2", "10-s2", "3-h2", "4-h2", "5-d2", "6-c2", "11-c2");
        userTurn(game);
        // a move onto a pile and no discard: the time passes the turn, but it had a move
        playHandCard(game, "1-s1", game.centerPileViews[0]);
        // The extra 4000 ms lets the robot's turn finish, so the user holds the turn again before
        // the next time limit starts.
        idle(PlayingActivity.TURN_TIME_LIMIT + 4000);
        assertTrue(game.userTurn);
        // one idle turn: the robot plays and hands back, the game stays open
        idle(PlayingActivity.TURN_TIME_LIMIT);
        assertFalse(game.isFinishing());
        assertTrue(game.userTurn);
        // a second idle turn in a row
        idle(PlayingActivity.TURN_TIME_LIMIT);
        assertTrue(game.isFinishing());
        TextView content = ShadowDialog.getLatestDialog().findViewById(R.id.alertcontent);
        assertEquals("You haven't take continues turn twice so we sent you on home screen.", content.getText().toString());
    }
}
