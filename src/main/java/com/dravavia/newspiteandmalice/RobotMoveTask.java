/*
 * Plays one move for the computer opponent, then schedules what follows. It works out the value
 * each centre pile needs next. It then tries the robot's target top card, its hand cards, a wild
 * in hand on a random pile, and the tops of its four stacks. A play queues the next robot move on
 * robotHandler, unless the target pile is now empty, which ends the round with code 2. If nothing
 * fits, a random hand card is discarded onto a random stack and the turn passes to the user.
 */
package com.dravavia.newspiteandmalice;

import android.os.Handler;

import com.dravavia.util.Logger;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

    final class RobotMoveTask implements Runnable {
        final PlayingActivity activity;

        RobotMoveTask(PlayingActivity playingActivity) {
            super();
            this.activity = playingActivity;
        }

        /**
         * While paused the run does nothing: no card is played and nothing is posted on
         * robotHandler.
         */
        public final void run() {
            if (!this.activity.paused) {
                Logger.log("GAMELOG", "Target card = " + this.activity.robotTargetCards);
                Logger.log("GAMELOG", "Robot card = " + this.activity.robotHandCards);

                // next value that can be played on each center pile
                int slot1_num = 1;
                // A pile whose top card is 5 needs 6, and an empty pile needs 1. The four values
                // are kept in pile order, so an index into num is a pile index from 0 to 3.
                if (activity.centerPile1.size() > 0) {
                    slot1_num = PlayingActivity.getCardNumber(activity.centerPile1.get(activity.centerPile1.size() - 1)) + 1;
                }
                int slot2_num = 1;
                if (activity.centerPile2.size() > 0) {
                    slot2_num = PlayingActivity.getCardNumber(activity.centerPile2.get(activity.centerPile2.size() - 1)) + 1;
                }
                int slot3_num = 1;
                if (activity.centerPile3.size() > 0) {
                    slot3_num = PlayingActivity.getCardNumber(activity.centerPile3.get(activity.centerPile3.size() - 1)) + 1;
                }
                int slot4_num = 1;
                if (activity.centerPile4.size() > 0) {
                    slot4_num = PlayingActivity.getCardNumber(activity.centerPile4.get(activity.centerPile4.size() - 1)) + 1;
                }
                // num.indexOf returns the first pile needing a value, so when two piles need the
                // same number the lower-numbered pile gets the card.
                List<Integer> num = new ArrayList<Integer>(Arrays.asList(slot1_num, slot2_num, slot3_num, slot4_num));
                // values playable on each pile once a wild card has been put on it
                List<Integer> wild_num = new ArrayList<Integer>(Arrays.asList(slot1_num + 1, slot2_num + 1, slot3_num + 1, slot4_num + 1));
                boolean turn_play = false;
                if (activity.robotTargetCards.size() > 0) {
                    String card = activity.robotTargetCards.get(activity.robotTargetCards.size() - 1);
                    int card_number = PlayingActivity.getCardNumber(card);
                    // With a pile needing 6 and a target top card of 6, pos is that pile's index
                    // and the card is played there.
                    int pos = num.indexOf(card_number);
                    if (pos != -1) {
                        PlayingActivity.playRobotTargetCard(activity, pos, card);
                        turn_play = true;
                    } else if (card_number == 13) {
                        Logger.log("GAMELOG", "Deck card is wild card ");
                        // A top card numbered 13, which the code logs as wild, is aimed at a pile
                        // whose value after the wild equals the card beneath it. size - 2 > 0
                        // holds only with three or more cards; two or fewer take the else branch.
                        if (activity.robotTargetCards.size() - 2 > 0) {
                            pos = wild_num.indexOf(PlayingActivity.getCardNumber(activity.robotTargetCards.get(activity.robotTargetCards.size() - 2)));
                            if (pos != -1) {
                                PlayingActivity.playRobotTargetCard(activity, pos, card);
                                turn_play = true;
                            }
                        } else {
                            // Here the user's hand cards are matched against wild_num instead, and
                            // the first match picks the pile.
                            for (int x = 0; x < activity.userHandCards.size(); x++) {
                                pos = wild_num.indexOf(PlayingActivity.getCardNumber(activity.userHandCards.get(x)));
                                if (pos != -1) {
                                    PlayingActivity.playRobotTargetCard(activity, pos, card);
                                    turn_play = true;
                                    break;
                                }
                            }
                        }
                        // If no pile suits, the wild still goes out: shuffling 0 to 3 and taking
                        // the first entry picks a random pile.
                        if (!turn_play) {
                            List<Integer> free_slot = new ArrayList<Integer>(Arrays.asList(0, 1, 2, 3));
                            Collections.shuffle(free_slot);
                            PlayingActivity.playRobotTargetCard(activity, free_slot.get(0), card);
                            turn_play = true;
                        }
                    }
                } else if (activity.robotTargetCards.size() == 0) {
                    // With no target cards left, all three handlers pass through clearHandler and
                    // the round ends with code 2.
                    Logger.log("GAMELOG", "111 User lose this game...............");
                    PlayingActivity.clearHandler(activity.robotHandler);
                    PlayingActivity.clearHandler(activity.uiHandler);
                    PlayingActivity.clearHandler(activity.gameHandler);
                    PlayingActivity.endRound(activity, 2);
                    turn_play = true;
                }

                if (!turn_play) {
                    // Hand cards are scanned in list order, and the first card matching some
                    // pile's needed value is played, ending the scan.
                    robot_hand:
                    for (int x = 0; x < this.activity.robotHandCards.size(); x++) {
                        int card_numberss = PlayingActivity.getCardNumber(this.activity.robotHandCards.get(x));
                        int aCount = num.indexOf(card_numberss);
                        if (aCount != -1) {
                            PlayingActivity.playRobotHandCard(this.activity, x, aCount);
                            turn_play = true;
                            break;
                        }
                        if (card_numberss == 13) {
                            Logger.log("GAMELOG", "Robot card is wild card ");
                            // For a wild in hand, size - 1 <= 0 means one target card or none. The
                            // user's hand cards are then checked against wild_num: a match plays
                            // the wild and leaves both loops, and no match moves on to the next
                            // hand card.
                            if (this.activity.robotTargetCards.size() - 1 <= 0) {
                                for (int y = 0; y < this.activity.userHandCards.size(); y++) {
                                    aCount = wild_num.indexOf(PlayingActivity.getCardNumber(this.activity.userHandCards.get(y)));
                                    if (aCount != -1) {
                                        PlayingActivity.playRobotHandCard(this.activity, x, aCount);
                                        turn_play = true;
                                        break robot_hand;
                                    }
                                }
                                continue;
                            }
                            // Otherwise the wild goes to the pile whose value after it equals the
                            // robot's target top card, so that card could be played next.
                            aCount = wild_num.indexOf(PlayingActivity.getCardNumber(this.activity.robotTargetCards.get(this.activity.robotTargetCards.size() - 1)));
                            if (aCount != -1) {
                                PlayingActivity.playRobotHandCard(this.activity, x, aCount);
                                turn_play = true;
                                break;
                            }
                        }
                    }

                    // If still nothing was played, the first wild in the hand goes to a random
                    // pile. With no wild the loop ends and turn_play stays false.
                    if (!turn_play) {
                        List<Integer> num_random = new ArrayList<Integer>(Arrays.asList(0, 1, 2, 3));
                        Collections.shuffle(num_random);
                        for (int x = 0; x < this.activity.robotHandCards.size(); x++) {
                            if (PlayingActivity.getCardNumber(this.activity.robotHandCards.get(x)) == 13) {
                                Logger.log("GAMELOG", "Moving on random position");
                                PlayingActivity.playRobotHandCard(this.activity, x, num_random.get(0));
                                turn_play = true;
                                break;
                            }
                        }
                    }
                }
                // Stack tops are tried in the fixed order 1 to 4, and only the first match is
                // played. The stack number, its top position size - 1 and the pile index go to
                // playRobotStackCard.
                if (!turn_play) {
                    if (this.activity.robotStack1.size() > 0) {
                        int card = num.indexOf(PlayingActivity.getCardNumber(this.activity.robotStack1.get(this.activity.robotStack1.size() - 1)));
                        if (card != -1) {
                            PlayingActivity.playRobotStackCard(this.activity, 1, this.activity.robotStack1.size() - 1, card);
                            turn_play = true;
                        }
                    }
                    if (!turn_play && this.activity.robotStack2.size() > 0) {
                        int card = num.indexOf(PlayingActivity.getCardNumber(this.activity.robotStack2.get(this.activity.robotStack2.size() - 1)));
                        if (card != -1) {
                            PlayingActivity.playRobotStackCard(this.activity, 2, this.activity.robotStack2.size() - 1, card);
                            turn_play = true;
                        }
                    }
                    if (!turn_play && this.activity.robotStack3.size() > 0) {
                        int card = num.indexOf(PlayingActivity.getCardNumber(this.activity.robotStack3.get(this.activity.robotStack3.size() - 1)));
                        if (card != -1) {
                            PlayingActivity.playRobotStackCard(this.activity, 3, this.activity.robotStack3.size() - 1, card);
                            turn_play = true;
                        }
                    }
                    if (!turn_play && this.activity.robotStack4.size() > 0) {
                        int card = num.indexOf(PlayingActivity.getCardNumber(this.activity.robotStack4.get(this.activity.robotStack4.size() - 1)));
                        if (card != -1) {
                            PlayingActivity.playRobotStackCard(this.activity, 4, this.activity.robotStack4.size() - 1, card);
                            turn_play = true;
                        }
                    }
                }
                // nothing playable: discard a random hand card onto a random stack and pass the turn
                if (!turn_play && this.activity.robotHandCards.size() > 0) {
                    // The shuffled copy picks a random card. indexOf then finds its first position
                    // in the hand, which gives the same card value even when it appears more than
                    // once.
                    List<String> num2 = new ArrayList<String>(this.activity.robotHandCards);
                    Collections.shuffle(num2);
                    // Each stack's view index is 0 when the stack is empty, size - 1 for one to
                    // four cards, and 4 beyond that. For example, 3 cards give 2 and 7 give 4, so
                    // each robotStackViews array needs at least five entries.
                    int mm = this.activity.robotStack1.size() == 0 ? 0 : this.activity.robotStack1.size() > 4 ? 4 : this.activity.robotStack1.size() - 1;
                    int dd = this.activity.robotStack2.size() == 0 ? 0 : this.activity.robotStack2.size() > 4 ? 4 : this.activity.robotStack2.size() - 1;
                    int tt = this.activity.robotStack3.size() == 0 ? 0 : this.activity.robotStack3.size() > 4 ? 4 : this.activity.robotStack3.size() - 1;
                    int jj = this.activity.robotStack4.size() == 0 ? 0 : this.activity.robotStack4.size() > 4 ? 4 : this.activity.robotStack4.size() - 1;
                    List<Integer> stack_random = new ArrayList<Integer>(Arrays.asList(1, 2, 3, 4));
                    Collections.shuffle(stack_random);
                    // Shuffling 1 to 4 and taking the first entry picks the stack at random. The
                    // matching view from the indices above goes to discardRobotCard.
                    int stack = stack_random.get(0);
                    if (stack == 1) {
                        PlayingActivity.discardRobotCard(this.activity, this.activity.robotHandCards.indexOf(num2.get(0)), this.activity.robotStackViews1[mm], 1);
                    } else if (stack == 2) {
                        PlayingActivity.discardRobotCard(this.activity, this.activity.robotHandCards.indexOf(num2.get(0)), this.activity.robotStackViews2[dd], 2);
                    } else if (stack == 3) {
                        PlayingActivity.discardRobotCard(this.activity, this.activity.robotHandCards.indexOf(num2.get(0)), this.activity.robotStackViews3[tt], 3);
                    } else if (stack == 4) {
                        PlayingActivity.discardRobotCard(this.activity, this.activity.robotHandCards.indexOf(num2.get(0)), this.activity.robotStackViews4[jj], 4);
                    }
                    Logger.log("GAMELOG", "11111 Pass turn tu user");
                }
                // After any play, playRobotTurn(false) is scheduled. When nothing was played,
                // including after a discard, the turn goes to the user.
                if (turn_play) {
                    Logger.log("GAMELOG", "Robot Deck Card size = " + this.activity.robotTargetCards.size() + "   card = " + this.activity.robotTargetCards);
                    // The target count is checked again after the play, so a move that empties the
                    // target pile ends the round with code 2 instead of scheduling another robot
                    // move.
                    if (this.activity.robotTargetCards.size() == 0) {
                        Logger.log("GAMELOG", "User lose this game...............");
                        PlayingActivity.clearHandler(this.activity.robotHandler);
                        PlayingActivity.clearHandler(this.activity.uiHandler);
                        PlayingActivity.clearHandler(this.activity.gameHandler);
                        PlayingActivity.endRound(this.activity, 2);
                        return;
                    }
                    // The previous robotHandler passes through clearHandler and is replaced. The
                    // next move waits for the animation plus 200 ms.
                    PlayingActivity.clearHandler(this.activity.robotHandler);
                    this.activity.robotHandler = new Handler();
                    this.activity.robotHandler.postDelayed(new Runnable() {
                        @Override
                        public final void run() {
                            PlayingActivity.playRobotTurn(RobotMoveTask.this.activity, false);
                        }
                    }, (long) (this.activity.animationDuration + 200));
                    return;
                }
                // Reached only when turn_play is false. The hand-over to the user waits the same
                // animationDuration + 200 ms.
                PlayingActivity.clearHandler(this.activity.robotHandler);
                this.activity.robotHandler = new Handler();
                this.activity.robotHandler.postDelayed(new Runnable() {
                    @Override
                    public final void run() {
                        // paused is checked again when the delayed task runs, so pausing during
                        // the wait leaves userTurn and touchEnabled unchanged.
                        if (!RobotMoveTask.this.activity.paused) {
                            RobotMoveTask.this.activity.userTurn = true;
                            RobotMoveTask.this.activity.touchEnabled = true;
                            RobotMoveTask.this.activity.refreshTurn();
                            RobotMoveTask.this.activity.showMessage("Take your turn...");
                        }
                    }
                }, (long) (this.activity.animationDuration + 200));
            }
        }
    }
