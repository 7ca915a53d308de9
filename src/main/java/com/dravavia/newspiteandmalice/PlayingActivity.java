/*
 * Runs the card game against the robot, one round after another. onCreate lays out every view on a
 * 1280x720 design. startRound then clears all card lists, shuffles two decks, gives each side 20
 * goal cards and starts a one-second timer whose CountdownTask collects the boot and leads to
 * showPack and startDeal. The last deal animation leads to startTurn. User taps then pick and move
 * cards, and a discard or a timeout hands play to the robot through robotHandler. stopRound sets
 * paused and clears the three handlers and the timer, and paused makes the posted entry points
 * return early.
 */
package com.dravavia.newspiteandmalice;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.dravavia.util.AlertDialogHelper;
import com.dravavia.util.GamePrefs;
import com.dravavia.util.MessageFactory;
import com.dravavia.util.NumberFormatter;
import com.dravavia.util.ScreenInfo;
import com.dravavia.util.SoundManager;
import com.dravavia.util.TranslateAnimator;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.spiteandmalice.claasicspiteandmalice.R;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

/**
 * The game: the player against the robot. Cards are strings "rank-suit deck" (e.g. "7-h2"), so the
 * two equal cards of the two decks are told apart. A king on a centre pile is kept as
 * "value:card", so it counts as the value it stands for.
 */
public class PlayingActivity extends Activity implements View.OnClickListener {

    /**
     * Indexed by rank minus one, so an ace uses index 0 and a king index 12.
     */
    private static final int[] CARD_FACES = {R.drawable.card_1, R.drawable.card_2, R.drawable.card_3,
            R.drawable.card_4, R.drawable.card_5, R.drawable.card_6, R.drawable.card_7, R.drawable.card_8,
            R.drawable.card_9, R.drawable.card_10, R.drawable.card_11, R.drawable.card_12, R.drawable.card_13};
    // a turn with no move within this time passes to the robot
    static final int TURN_TIME_LIMIT = 30000;

    /**
     * Static, set in onCreate to a Handler run by MessageCallback and set to null in onDestroy;
     * onBackPressed sends code 1 to it.
     */
    public static Handler handler;

    GamePrefs userData;
    ScreenInfo screen;
    AlertDialogHelper exitDialog;
    FrameLayout rootLayout;
    /**
     * movingCardView is the one view that every played card flies on, so only one played card is
     * shown moving at a time.
     */
    TextView statusText, turnText, chipsText, potText, movingCardView;
    TextView userDeckView, robotDeckView, userTargetView, robotTargetView, dealPileView, dealCardView, drawPileView;
    ImageView firstChipView, secondChipView;
    Button settingButton;
    TextView[] centerPileViews = new TextView[4];
    TextView[] userHandViews = new TextView[5];
    TextView[] robotHandViews = new TextView[5];
    TextView[] userDealViews = new TextView[5];
    TextView[] robotDealViews = new TextView[5];
    TextView[] robotStackViews1 = new TextView[5], robotStackViews2 = new TextView[5],
            robotStackViews3 = new TextView[5], robotStackViews4 = new TextView[5];
    /**
     * userStackViews[stack][i] is slot i of user stack 0..3; the slots overlap downwards.
     */
    TextView[][] userStackViews = new TextView[4][5];
    /**
     * Chips that fly to the winner's side in endRound, each with its own PayoutChipListener.
     */
    ImageView[] animatedViews = new ImageView[5];

    /**
     * Each hand holds at most five cards, and list index i is drawn in hand slot i.
     */
    ArrayList<String> userHandCards = new ArrayList<>(), robotHandCards = new ArrayList<>();
    /**
     * The last element is the goal card on top, the one shown and played.
     */
    ArrayList<String> userTargetCards = new ArrayList<>(), robotTargetCards = new ArrayList<>();
    /**
     * Each centre pile stores kings as "value:card" and is moved to finishedCards as soon as its
     * top counts as 12.
     */
    ArrayList<String> centerPile1 = new ArrayList<>(), centerPile2 = new ArrayList<>(),
            centerPile3 = new ArrayList<>(), centerPile4 = new ArrayList<>();
    ArrayList<String> robotStack1 = new ArrayList<>(), robotStack2 = new ArrayList<>(),
            robotStack3 = new ArrayList<>(), robotStack4 = new ArrayList<>();
    /**
     * The user's four stacks, which are shown through userStackViews.
     */
    ArrayList<String> userTrace1 = new ArrayList<>(), userTrace2 = new ArrayList<>(),
            userTrace3 = new ArrayList<>(), userTrace4 = new ArrayList<>();
    /**
     * The top of drawPile is its last element; finishedCards holds completed piles until drawCard
     * shuffles them back in.
     */
    ArrayList<String> drawPile = new ArrayList<>(), finishedCards = new ArrayList<>();
    // the user stack that a revealed card leaves
    List<String> pendingCards = new ArrayList<>();

    /**
     * Set to 3 by startRound and lowered once a second by CountdownTask; startTurn does nothing
     * until it has reached -3.
     */
    int countdown;
    /**
     * Holds the countdown timer and later the deal timer, so stopRound and startTurn cancel
     * whichever one is running.
     */
    Timer countdownTimer;
    int chipWidth, chipHeight, cardWidth, cardHeight;
    /**
     * Flight time in ms of each card move; the delays before touch returns and before robot moves
     * are derived from it.
     */
    int animationDuration = 400;
    int missedTurns;
    /**
     * userTurn and touchEnabled together gate taps; moved records a pile play in the current turn
     * for the timeout count.
     */
    boolean paused, userTurn, touchEnabled, moved;
    /**
     * All three are cleared by stopRound; robotHandler is also replaced by playRobotTurn.
     */
    Handler robotHandler = new Handler(), uiHandler = new Handler(), gameHandler = new Handler();
    View selectedView;
    String selectedCard;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.playing_screen);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        overridePendingTransition(R.anim.zoom_in, R.anim.none);
        screen = ScreenInfo.getInstance(this);
        userData = GamePrefs.getInstance(this);
        SoundManager.getInstance(this);
        // Created on the UI thread, so the messages it receives run there.
        handler = new Handler(new MessageCallback(this));
        exitDialog = new AlertDialogHelper(this, this);

        rootLayout = (FrameLayout) findViewById(R.id.frmplaying);
        statusText = (TextView) findViewById(R.id.tvplaystatus);
        turnText = (TextView) findViewById(R.id.tvplayturn);
        chipsText = (TextView) findViewById(R.id.tvplaychips);
        potText = (TextView) findViewById(R.id.tvplaypot);
        settingButton = (Button) findViewById(R.id.btnplaysetting);
        firstChipView = (ImageView) findViewById(R.id.ivplaychip1);
        secondChipView = (ImageView) findViewById(R.id.ivplaychip2);
        movingCardView = (TextView) findViewById(R.id.tvplaymoving);
        robotDeckView = (TextView) findViewById(R.id.tvplayrobotdeck);
        robotTargetView = (TextView) findViewById(R.id.tvplayrobottarget);
        userDeckView = (TextView) findViewById(R.id.tvplayuserdeck);
        userTargetView = (TextView) findViewById(R.id.tvplayusertarget);
        dealPileView = (TextView) findViewById(R.id.tvplaydealpile);
        dealCardView = (TextView) findViewById(R.id.tvplaydealcard);
        drawPileView = (TextView) findViewById(R.id.tvplaydrawpile);

        // Positions are given on the 1280x720 design: the robot's row on top, the piles in the
        // middle, the player's row below.
        cardWidth = screen.scale(70);
        // Cards keep a 70:100 shape; if scale(70) gave 105, the height would be 105 * 100 / 70 =
        // 150.
        cardHeight = cardWidth * 100 / 70;
        position(robotDeckView, 20, 20);
        position(robotTargetView, 100, 20);
        position(userDeckView, 20, 560);
        position(userTargetView, 100, 560);
        position(dealPileView, 220, 270);
        position(dealCardView, 300, 270);
        // The draw pile sits where the deal pile was and only shows once the deal has put out its
        // last card.
        position(drawPileView, 220, 270);
        for (int i = 0; i < 5; i++) {
            // Hand slots are 80 design units apart: x = 220, 300, 380, 460, 540.
            robotHandViews[i] = addCard(220 + i * 80, 20);
            userHandViews[i] = addCard(220 + i * 80, 560);
        }
        for (int i = 0; i < 4; i++) {
            // The centre piles lie at x = 440, 540, 640, 740.
            centerPileViews[i] = addCard(440 + i * 100, 270);
        }
        TextView[][] robotStacks = {robotStackViews1, robotStackViews2, robotStackViews3, robotStackViews4};
        for (int stack = 0; stack < 4; stack++) {
            for (int i = 0; i < 5; i++) {
                // The five slots of a stack step down by 22 units, so they overlap: robot stacks
                // span y 20..108 and user stacks y 400..488.
                robotStacks[stack][i] = addCard(680 + stack * 90, 20 + i * 22);
                userStackViews[stack][i] = addCard(680 + stack * 90, 400 + i * 22);
            }
        }
        // the cards that fly are laid at the corner and moved by absolute translations
        for (int i = 0; i < 5; i++) {
            // At the origin, translate's absolute from and to margins land the view right over its
            // source and target.
            userDealViews[i] = addCard(0, 0);
            robotDealViews[i] = addCard(0, 0);
            animatedViews[i] = new ImageView(this);
            animatedViews[i].setImageResource(R.drawable.chip_coin);
            animatedViews[i].setVisibility(View.INVISIBLE);
            // endRound starts the payout flight from the first of these views, so all five share
            // this spot.
            place(animatedViews[i], 600, 400, screen.scale(40), screen.scale(40));
            rootLayout.addView(animatedViews[i]);
        }
        // At the origin for the same reason as the deal views, and in front so it draws over piles
        // and stacks.
        position(movingCardView, 0, 0);
        movingCardView.setVisibility(View.INVISIBLE);
        movingCardView.bringToFront();
        collectBoot(50, 50);
        place(turnText, 1050, 420, FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
        place(chipsText, 1050, 660, FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
        place(potText, 1050, 300, FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
        place(settingButton, 1130, 20, screen.scale(130), screen.scale(60));
        statusText.bringToFront();

        for (TextView text : new TextView[]{statusText, turnText, chipsText, potText, settingButton}) {
            text.setTypeface(screen.typeface);
            screen.applyTextSize(text, 14);
        }
        // Only the button, the goal, the hand slots, the centre piles and the user stacks reach
        // onClick; robot views have no listener.
        settingButton.setOnClickListener(this);
        userTargetView.setOnClickListener(this);
        for (int i = 0; i < 5; i++) {
            userHandViews[i].setOnClickListener(this);
        }
        for (int i = 0; i < 4; i++) {
            centerPileViews[i].setOnClickListener(this);
            for (TextView view : userStackViews[i]) {
                view.setOnClickListener(this);
            }
        }
        showInterstitial(false);
        startRound();
    }

    /**
     * Makes a hidden card-sized TextView at design (x, y) and adds it to rootLayout; callers show
     * it once it holds a card.
     */
    private TextView addCard(int x, int y) {
        TextView card = new TextView(this);
        card.setGravity(Gravity.CENTER);
        card.setTextColor(Color.BLACK);
        card.setTypeface(screen.typeface);
        screen.applyTextSize(card, 12);
        card.setVisibility(View.INVISIBLE);
        position(card, x, y);
        rootLayout.addView(card);
        return card;
    }

    private void position(View view, int x, int y) {
        place(view, x, y, cardWidth, cardHeight);
    }

    /**
     * Margins are scaled and gravity is top-left, so the margins work as screen coordinates that
     * getViewX and getViewY read back.
     */
    private void place(View view, int x, int y, int width, int height) {
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(width, height, Gravity.TOP | Gravity.LEFT);
        params.leftMargin = screen.scale(x);
        params.topMargin = screen.scale(y);
        view.setLayoutParams(params);
    }

    /**
     * Valid only for views laid out by place, since it casts to FrameLayout.LayoutParams and
     * returns the left margin.
     */
    float getViewX(View view) {
        return ((FrameLayout.LayoutParams) view.getLayoutParams()).leftMargin;
    }

    float getViewY(View view) {
        return ((FrameLayout.LayoutParams) view.getLayoutParams()).topMargin;
    }

    /** Sizes the two boot chips and puts them by the player's and the robot's places. */
    void collectBoot(int width, int height) {
        chipWidth = screen.scale(width);
        // The height keeps the width-to-height ratio, so (50, 50) gives square chips.
        chipHeight = chipWidth * height / width;
        // The first chip sits on the player's side at y 600 and the second on the robot's at y 60;
        // endRound flies the pot to one of them.
        place(firstChipView, 1050, 600, chipWidth, chipHeight);
        place(secondChipView, 1050, 60, chipWidth, chipHeight);
    }

    /** A new round: new decks, goal piles of 20, empty piles and stacks, then the countdown. */
    void startRound() {
        // Cancels the previous round's timers and posted tasks before the lists they use are
        // rebuilt.
        stopRound();
        paused = false;
        missedTurns = 0;
        for (View view : new View[]{movingCardView, firstChipView, secondChipView}) {
            // Stopping removes each animation's listener too, so callbacks from the old round's
            // animations no longer run.
            stopAnimation(view);
        }
        for (int i = 0; i < 5; i++) {
            stopAnimation(userDealViews[i]);
            stopAnimation(robotDealViews[i]);
            stopAnimation(animatedViews[i]);
        }
        for (List<String> cards : Arrays.asList(userHandCards, robotHandCards, userTargetCards, robotTargetCards,
                centerPile1, centerPile2, centerPile3, centerPile4, robotStack1, robotStack2, robotStack3,
                robotStack4, userTrace1, userTrace2, userTrace3, userTrace4, drawPile, finishedCards)) {
            cards.clear();
        }
        // Two decks of 4 suits and 13 ranks give 104 cards, for example "7-h2" is the seven of
        // hearts of deck 2.
        for (int deck = 1; deck <= 2; deck++) {
            for (String suit : new String[]{"s", "h", "d", "c"}) {
                for (int rank = 1; rank <= 13; rank++) {
                    drawPile.add(rank + "-" + suit + deck);
                }
            }
        }
        Collections.shuffle(drawPile);
        for (int i = 0; i < 20; i++) {
            // The two sides take turns from the top, so 40 cards leave and 64 stay in drawPile.
            userTargetCards.add(drawPile.remove(drawPile.size() - 1));
            robotTargetCards.add(drawPile.remove(drawPile.size() - 1));
        }
        for (View view : new View[]{userDeckView, robotDeckView, userTargetView, robotTargetView, dealPileView,
                dealCardView, drawPileView, potText}) {
            view.setVisibility(View.INVISIBLE);
        }
        // Redraws every area from the fresh lists, so no card of the previous round stays on
        // screen.
        onUserCardPlaced();
        onPileCardPlaced();
        refreshUserCards();
        refreshDeckCards();
        refreshUserTraces();
        for (int i = 0; i < 4; i++) {
            refreshPile(i);
        }
        turnText.setText("");
        showChips(this);
        // With ticks every second, countdown reads 2 and 1 at 1 s and 2 s, collects the boot at 3
        // s, and reaches -3 at 6 s, when the deal starts.
        countdown = 3;
        statusText.setVisibility(View.VISIBLE);
        statusText.setText("Game start after " + countdown + " seconds");
        // A daemon timer thread; CountdownTask moves each tick onto the UI thread.
        countdownTimer = new Timer(true);
        countdownTimer.schedule(new CountdownTask(this), 1000, 1000);
    }

    private static void stopAnimation(View view) {
        Animation animation = view.getAnimation();
        if (animation != null) {
            animation.setAnimationListener(null);
            view.clearAnimation();
        }
        view.setVisibility(View.INVISIBLE);
    }

    /** Stops the round's handlers and timers; paused stays set until a new round starts. */
    void stopRound() {
        // While paused, startTurn, onTurnTimeout, playRobotTurn, startDeal, dealCard and endRound
        // return at once.
        paused = true;
        userTurn = false;
        touchEnabled = false;
        clearSelection();
        clearHandler(robotHandler);
        clearHandler(uiHandler);
        clearHandler(gameHandler);
        if (countdownTimer != null) {
            countdownTimer.cancel();
            countdownTimer = null;
        }
    }

    /** Next round when the chips cover the boot, else back to the dashboard. */
    void resumeGame() {
        // For example, 400 chips against a boot of 500 leaves the game, and the dashboard gets
        // message 1919 if its handler exists.
        if (userData.getChips() >= userData.getBoot()) {
            startRound();
        } else {
            if (DashboardActivity.handler != null) {
                DashboardActivity.handler.sendMessage(MessageFactory.obtainMessage(1919));
            }
            finish();
        }
    }

    // ---- cards and rules ----

    /** The rank 1..13; a king on a pile gives the value it stands for. */
    static int getCardNumber(String card) {
        // Reads the leading digits, so "12-s1" gives 12 and a pile king "5:13-h2" gives 5; a
        // string without a leading digit makes parseInt throw NumberFormatException.
        int end = 0;
        while (end < card.length() && Character.isDigit(card.charAt(end))) {
            end++;
        }
        return Integer.parseInt(card.substring(0, end));
    }

    private static int faceNumber(String card) {
        // Skips past any "value:" prefix, so "5:13-h2" gives 13; with no colon, indexOf gives -1
        // and the whole string is read.
        return getCardNumber(card.substring(card.indexOf(':') + 1));
    }

    static int getCardFace(PlayingActivity activity, String card) {
        return CARD_FACES[faceNumber(card) - 1];
    }

    private void showCard(TextView view, String card) {
        view.setBackgroundResource(getCardFace(this, card));
        int face = faceNumber(card);
        // Ranks 1, 11, 12 and 13 show as A, J, Q and K, and others as digits; pile kings show K.
        view.setText(face == 1 ? "A" : face == 11 ? "J" : face == 12 ? "Q" : face == 13 ? "K" : String.valueOf(face));
    }

    List<String> centerPile(int index) {
        // Index 0..3; any other index throws IndexOutOfBoundsException.
        return Arrays.asList(centerPile1, centerPile2, centerPile3, centerPile4).get(index);
    }

    List<String> userTrace(int index) {
        return Arrays.asList(userTrace1, userTrace2, userTrace3, userTrace4).get(index);
    }

    /** The value that the pile needs next: 1 on an empty pile. */
    int neededNumber(int index) {
        List<String> pile = centerPile(index);
        // A top of "5:13-h2" counts as 5, so the pile needs a 6.
        return pile.isEmpty() ? 1 : getCardNumber(pile.get(pile.size() - 1)) + 1;
    }

    boolean canPlay(int index, String card) {
        int number = getCardNumber(card);
        // A king can go on any pile; any other card must equal the needed value.
        return number == 13 || number == neededNumber(index);
    }

    /** Puts a card on a centre pile; a pile that reaches 12 is finished and set aside. */
    static void placeCard(PlayingActivity activity, int index, String card) {
        List<String> pile = activity.centerPile(index);
        // A king gets the value it fills: on a pile topped by "4-s1" it is stored as "5:13-c2".
        pile.add(getCardNumber(card) == 13 ? activity.neededNumber(index) + ":" + card : card);
        // A queen, or a king standing for 12, finishes the pile; its cards, prefixes included, go
        // to finishedCards.
        if (getCardNumber(pile.get(pile.size() - 1)) == 12) {
            activity.finishedCards.addAll(pile);
            pile.clear();
        }
        activity.refreshPile(index);
    }

    /** The top of the draw pile; finished piles are shuffled back in when it runs out. Null when both are empty. */
    String drawCard() {
        if (drawPile.isEmpty()) {
            for (String card : finishedCards) {
                // The prefix is stripped so a reused king enters the draw pile as a plain card.
                drawPile.add(card.substring(card.indexOf(':') + 1));
            }
            finishedCards.clear();
            Collections.shuffle(drawPile);
        }
        return drawPile.isEmpty() ? null : drawPile.remove(drawPile.size() - 1);
    }

    /** Fills a hand to 5, each card flying from the draw pile; false when the round ended as a draw. */
    boolean fillHand(boolean robot) {
        List<String> hand = robot ? robotHandCards : userHandCards;
        TextView[] slots = robot ? robotHandViews : userHandViews;
        TextView[] flying = robot ? robotDealViews : userDealViews;
        // A hand of two cards draws three, into slots 2, 3 and 4, each starting its own flight.
        while (hand.size() < 5) {
            String card = drawCard();
            if (card == null) {
                // With both the draw pile and the finished cards empty, the round ends as a draw
                // (state 3).
                endRound(this, 3);
                return false;
            }
            // Read before add, so the slot matches the card's list index.
            int index = hand.size();
            hand.add(card);
            slots[index].setVisibility(View.INVISIBLE);
            // The slot gets its face now but stays hidden; DrawCardListener shows it and hides the
            // flying back once the flight ends.
            showCard(slots[index], card);
            flying[index].setBackgroundResource(R.drawable.card_back);
            flying[index].setText("");
            flying[index].setVisibility(View.VISIBLE);
            Animation animation = translate(drawPileView, slots[index]);
            animation.setAnimationListener(new DrawCardListener(this, robot, slots[index], index, flying[index]));
            flying[index].startAnimation(animation);
        }
        drawPileView.setText("Draw\n" + drawPile.size());
        return true;
    }

    private Animation translate(View from, View to) {
        // Arguments are fromX, toX, fromY, toY; the view must sit at the origin for these margins
        // to act as positions.
        TranslateAnimation animation = new TranslateAnimation(getViewX(from), getViewX(to), getViewY(from), getViewY(to));
        animation.setDuration(animationDuration);
        return animation;
    }

    private void moveCard(View from, View to, String card, Animation.AnimationListener listener) {
        // The moving view shows the played card's face for the whole flight.
        showCard(movingCardView, card);
        movingCardView.setVisibility(View.VISIBLE);
        Animation animation = translate(from, to);
        animation.setAnimationListener(listener);
        movingCardView.startAnimation(animation);
    }

    // ---- views ----

    void refreshPile(int index) {
        List<String> pile = centerPile(index);
        centerPileViews[index].setVisibility(View.VISIBLE);
        if (pile.isEmpty()) {
            centerPileViews[index].setBackgroundResource(R.drawable.card_slot);
            centerPileViews[index].setText("");
        } else {
            showCard(centerPileViews[index], pile.get(pile.size() - 1));
        }
    }

    private void showHand(List<String> hand, TextView[] views) {
        for (int i = 0; i < views.length; i++) {
            if (i < hand.size()) {
                showCard(views[i], hand.get(i));
                views[i].setVisibility(View.VISIBLE);
            } else {
                views[i].setVisibility(View.INVISIBLE);
            }
        }
    }

    /** A stack shows its last five cards, the top one lowest; an empty one shows its slot. */
    private void showStack(List<String> stack, TextView[] views) {
        // A stack of 7 gives shown = 5, so views 0..4 show cards 2..6 and the top card lands in
        // view 4, the lowest.
        int shown = Math.min(stack.size(), views.length);
        for (int i = 0; i < views.length; i++) {
            if (i < shown) {
                showCard(views[i], stack.get(stack.size() - shown + i));
                views[i].setVisibility(View.VISIBLE);
            } else if (i == 0) {
                views[i].setBackgroundResource(R.drawable.card_slot);
                views[i].setText("");
                views[i].setVisibility(View.VISIBLE);
            } else {
                views[i].setVisibility(View.INVISIBLE);
            }
        }
    }

    private void showGoal(TextView deckView, TextView targetView, List<String> cards) {
        // The deck view shows the count, for example "Goal\n20" right after startRound.
        deckView.setText("Goal\n" + cards.size());
        if (cards.isEmpty()) {
            targetView.setBackgroundResource(R.drawable.card_slot);
            targetView.setText("");
        } else {
            showCard(targetView, cards.get(cards.size() - 1));
        }
    }

    void refreshUserCards() {
        showHand(userHandCards, userHandViews);
    }

    void refreshDeckCards() {
        showHand(robotHandCards, robotHandViews);
    }

    void refreshUserTraces() {
        for (int i = 0; i < 4; i++) {
            showStack(userTrace(i), userStackViews[i]);
        }
    }

    void refreshDeckTraces() {
        showStack(robotStack1, robotStackViews1);
        showStack(robotStack2, robotStackViews2);
        showStack(robotStack3, robotStackViews3);
        showStack(robotStack4, robotStackViews4);
    }

    /** The user's hand was played out: five new cards. */
    void refillUserCards() {
        fillHand(false);
    }

    /** A user goal card has landed: the goal shows its new top. */
    void onUserCardPlaced() {
        showGoal(userDeckView, userTargetView, userTargetCards);
    }

    /** A robot goal or stack card has landed on a pile. */
    void onPileCardPlaced() {
        showGoal(robotDeckView, robotTargetView, robotTargetCards);
        refreshDeckTraces();
    }

    /** A user stack card has landed: the card beneath shows. */
    void onCardRevealed() {
        refreshUserTraces();
    }

    void showMessage(String message) {
        Toast.makeText(this, message, Toast.LENGTH_SHORT).show();
    }

    /** Shows whose turn it is; the user's turn then starts (hand filled, time limit set). */
    void refreshTurn() {
        turnText.setText(userTurn ? "Your turn" : "Robot's turn");
        if (userTurn && !paused) {
            // Posted on gameHandler, so a stopRound in between drops it.
            gameHandler.post(new StartTurnTask(this));
        }
    }

    void startTurn() {
        // a start posted before the round was stopped finds the next round's countdown running
        if (paused || countdown > -3) {
            return;
        }
        if (countdownTimer != null) {
            // the deal is over
            countdownTimer.cancel();
            countdownTimer = null;
        }
        // at a hand-back RobotMoveTask has set userTurn and shown "Take your turn..." itself
        boolean turnShown = userTurn;
        userTurn = true;
        touchEnabled = true;
        moved = false;
        turnText.setText("Your turn");
        // Drops an older timeout before the new one is posted, so only one limit runs per turn.
        clearHandler(gameHandler);
        gameHandler.postDelayed(new Runnable() {
            @Override
            public final void run() {
                onTurnTimeout();
            }
        }, TURN_TIME_LIMIT);
        // fillHand returns false when the round ended as a draw, and no prompt is shown then.
        if (fillHand(false) && !turnShown) {
            showMessage("Take your turn...");
        }
    }

    /** Time is over: the robot plays; the second turn in a row without a move ends the game. */
    private void onTurnTimeout() {
        if (paused || !userTurn) {
            return;
        }
        // A turn with a move sets the count back to 0; two timeouts in a row without a move give
        // 1, then 2.
        missedTurns = moved ? 0 : missedTurns + 1;
        if (missedTurns >= 2) {
            stopRound();
            if (DashboardActivity.handler != null) {
                // The dashboard gets message 101 if its handler exists.
                DashboardActivity.handler.sendMessage(MessageFactory.obtainMessage(101));
            }
            finish();
            return;
        }
        // A timeout hands over the turn even when the user has already moved.
        userTurn = false;
        touchEnabled = false;
        clearSelection();
        showMessage("Time is over. Robot's turn...");
        refreshTurn();
        robotHandler.post(new RobotTurnTask(this));
    }

    // ---- the user's moves ----

    @Override
    public void onClick(View view) {
        SoundManager.playClickSound();
        if (view == settingButton) {
            startActivity(new Intent(this, SettingActivity.class).putExtra("fp", true));
        } else if (view == exitDialog.negativeButton) {
            exitDialog.dismiss();
        } else if (view == exitDialog.neutralButton) {
            exitDialog.dismiss();
            stopRound();
            showInterstitial(true);
            finish();
        } else if (userTurn && touchEnabled) {
            onCardTapped(view);
        }
    }

    /**
     * Returns stack 0..3 for any of that stack's five slot views, or -1.
     */
    private int stackOf(View view) {
        for (int i = 0; i < 4; i++) {
            if (Arrays.asList(userStackViews[i]).contains(view)) {
                return i;
            }
        }
        return -1;
    }

    /** A tap picks a card (hand, goal top, stack top), the next one a centre pile or, for a hand card, a stack. */
    private void onCardTapped(View view) {
        int pile = Arrays.asList(centerPileViews).indexOf(view);
        int stack = stackOf(view);
        int hand = Arrays.asList(userHandViews).indexOf(view);
        boolean handCardSelected = Arrays.asList(userHandViews).contains(selectedView);
        // The order decides the meaning: with a card picked, a pile tap plays it and a stack tap
        // discards a hand card; any other tap picks again.
        if (selectedCard != null && pile != -1) {
            playOnPile(pile);
        } else if (handCardSelected && stack != -1) {
            discard(stack);
        } else if (hand != -1) {
            select(view, userHandCards.get(hand));
        } else if (view == userTargetView && !userTargetCards.isEmpty()) {
            select(view, userTargetCards.get(userTargetCards.size() - 1));
        } else if (stack != -1 && !userTrace(stack).isEmpty()) {
            List<String> cards = userTrace(stack);
            // The highlight goes on the top slot: with 7 cards, min(7, 5) - 1 = 4.
            select(userStackViews[stack][Math.min(cards.size(), 5) - 1], cards.get(cards.size() - 1));
        } else if (selectedCard != null && stack != -1) {
            clearSelection();
            showMessage("Only hand cards go on your stacks.");
        }
    }

    private void select(View view, String card) {
        clearSelection();
        selectedView = view;
        selectedCard = card;
        view.setAlpha(0.6f);
    }

    private void clearSelection() {
        if (selectedView != null) {
            selectedView.setAlpha(1f);
        }
        selectedView = null;
        selectedCard = null;
    }

    private void playOnPile(int pile) {
        View from = selectedView;
        String card = selectedCard;
        // Cleared before the check, so after a wrong pile the card must be picked again.
        clearSelection();
        if (!canPlay(pile, card)) {
            showMessage("This pile needs " + neededNumber(pile) + " or a king.");
            return;
        }
        moved = true;
        touchEnabled = false;
        // Touch returns 500 ms later (400 + 100), just after the flight.
        uiHandler.postDelayed(new EnableTouchTask(this), animationDuration + 100);
        // The card's source picks the listener: goal top, stack top with pendingCards set to that
        // stack, or a hand card that hides at once.
        int stack = stackOf(from);
        Animation.AnimationListener listener;
        if (from == userTargetView) {
            listener = new UserTargetCardListener(this, card, pile);
        } else if (stack != -1) {
            pendingCards = userTrace(stack);
            listener = new CardRevealListener(this, card, pile);
        } else {
            from.setVisibility(View.INVISIBLE);
            listener = new CardHideAndPlaceListener(this, pile, card);
        }
        moveCard(from, centerPileViews[pile], card, listener);
    }

    /** A hand card onto an own stack ends the turn. */
    private void discard(int stack) {
        View from = selectedView;
        String card = selectedCard;
        // Read before clearSelection, which nulls selectedView.
        int hand = Arrays.asList(userHandViews).indexOf(from);
        clearSelection();
        missedTurns = 0;
        userTurn = false;
        touchEnabled = false;
        // The turn ends here, so its pending timeout is removed.
        clearHandler(gameHandler);
        from.setVisibility(View.INVISIBLE);
        // The card flies to the next free slot: onto a stack of 2 it goes to view 2, and onto a
        // stack of 5 or more to view 4. The stack is passed 1-based.
        moveCard(from, userStackViews[stack][Math.min(userTrace(stack).size(), 4)], card,
                new UserCardToTraceListener(this, hand, stack + 1));
        refreshTurn();
        // The robot starts 700 ms later (400 + 300), after the discard lands.
        robotHandler.postDelayed(new RobotTurnTask(this), animationDuration + 300);
    }

    // ---- the robot's moves, the deal and the end of a round ----

    static void clearHandler(Handler handler) {
        if (handler != null) {
            // A null token removes every callback and message on that handler.
            handler.removeCallbacksAndMessages(null);
        }
    }

    /** The robot's turn: true starts it (hand filled to 5), false goes on (a new hand when empty). */
    static void playRobotTurn(PlayingActivity activity, boolean turnStarts) {
        if (activity.paused) {
            return;
        }
        if (turnStarts) {
            activity.userTurn = false;
            activity.touchEnabled = false;
            activity.refreshTurn();
        }
        // The hand is filled when the turn starts or the hand is empty; false means the round
        // ended as a draw.
        if ((turnStarts || activity.robotHandCards.isEmpty()) && !activity.fillHand(true)) {
            return;
        }
        clearHandler(activity.robotHandler);
        // The old handler is emptied before it is replaced, so stopRound clears the one that holds
        // the next move.
        activity.robotHandler = new Handler();
        // The next move runs 600 ms later (400 + 200), after any cards that are being drawn have
        // landed.
        activity.robotHandler.postDelayed(new RobotMoveTask(activity), activity.animationDuration + 200);
    }

    /** Robot hand card onto a centre pile. */
    static void playRobotHandCard(PlayingActivity activity, int handIndex, int pileIndex) {
        String card = activity.robotHandCards.get(handIndex);
        activity.robotHandViews[handIndex].setVisibility(View.INVISIBLE);
        activity.moveCard(activity.robotHandViews[handIndex], activity.centerPileViews[pileIndex], card,
                new CardHideListener(activity, pileIndex, card));
    }

    /** Robot goal top onto a centre pile; the card is taken off at once. */
    static void playRobotTargetCard(PlayingActivity activity, int pileIndex, String card) {
        activity.robotTargetCards.remove(activity.robotTargetCards.size() - 1);
        activity.moveCard(activity.robotTargetView, activity.centerPileViews[pileIndex], card,
                new RobotCardToPileListener(activity, pileIndex, card));
    }

    /** Robot stack top (stack 1..4) onto a centre pile; the card is taken off at once. */
    static void playRobotStackCard(PlayingActivity activity, int stack, int cardIndex, int pileIndex) {
        TextView[] views = new TextView[][]{activity.robotStackViews1, activity.robotStackViews2, activity.robotStackViews3,
                activity.robotStackViews4}[stack - 1];
        List<String> cards = Arrays.asList(activity.robotStack1, activity.robotStack2, activity.robotStack3,
                activity.robotStack4).get(stack - 1);
        String card = cards.remove(cardIndex);
        // The stack is redrawn before the flight, so it already shows without the card.
        activity.refreshDeckTraces();
        // Index 7 of an 8-card stack flies from view 4, its shown top.
        activity.moveCard(views[Math.min(cardIndex, 4)], activity.centerPileViews[pileIndex], card,
                new RobotCardToPileListener(activity, pileIndex, card));
    }

    /** Robot hand card onto its stack 1..4; this ends its turn. */
    static void discardRobotCard(PlayingActivity activity, int handIndex, View stackView, int stack) {
        activity.robotHandViews[handIndex].setVisibility(View.INVISIBLE);
        activity.moveCard(activity.robotHandViews[handIndex], stackView, activity.robotHandCards.get(handIndex),
                new DeckCardToTraceListener(activity, handIndex, stack));
    }

    /** The deal starts: the pack shows in the middle. */
    static void showPack(PlayingActivity activity) {
        activity.dealPileView.setText("Pack\n" + activity.drawPile.size());
        activity.dealPileView.setVisibility(View.VISIBLE);
        activity.dealCardView.setVisibility(View.VISIBLE);
    }

    /** Deals a card to each player every 200 ms. */
    static void startDeal(PlayingActivity activity) {
        // isFinishing stops a deal posted before the activity began to close.
        if (activity.paused || activity.isFinishing()) {
            return;
        }
        // Kept in countdownTimer so stopRound can cancel it; startTurn cancels it once the deal is
        // over.
        activity.countdownTimer = new Timer(true);
        for (int i = 0; i < activity.userDealViews.length; i++) {
            // Five tasks at 0, 200, 400, 600 and 800 ms, each dealing one card to each side.
            activity.countdownTimer.schedule(new DealTask(activity, i), 200L * i);
        }
    }

    /** One dealt card flies from the pack to a player's goal pile. */
    static void dealCard(PlayingActivity activity, View deckView, View dealView, int index) {
        if (activity.paused) {
            return;
        }
        dealView.setBackgroundResource(R.drawable.card_back);
        ((TextView) dealView).setText("");
        dealView.setVisibility(View.VISIBLE);
        Animation animation = activity.translate(activity.dealPileView, deckView);
        animation.setAnimationListener(new DealCardListener(activity, dealView, index));
        dealView.startAnimation(animation);
        // The last user deal also shows the draw pile and its count.
        if (index == activity.userDealViews.length - 1) {
            activity.drawPileView.setText("Draw\n" + activity.drawPile.size());
            activity.drawPileView.setVisibility(View.VISIBLE);
        }
    }

    /** The boot of both players lies in the middle. */
    static void showPot(PlayingActivity activity) {
        // Both boots: a boot of 500 shows a pot of 1000, formatted.
        activity.potText.setText("Pot = " + NumberFormatter.formatIndianCurrency("" + 2 * activity.userData.getBoot()));
        activity.potText.setVisibility(View.VISIBLE);
    }

    static void showChips(PlayingActivity activity) {
        activity.chipsText.setText("Chips = " + NumberFormatter.formatCompact("" + activity.userData.getChips()));
    }

    /** The round ends: 1 won (2 x boot paid), 2 lost, 3 draw (the boot comes back); then the result. */
    static void endRound(final PlayingActivity activity, final int state) {
        // paused makes any later call in the same round return, so a round is settled once.
        if (activity.paused) {
            return;
        }
        activity.stopRound();
        long boot = activity.userData.getBoot();
        // With 1000 chips and a boot of 100 taken at countdown zero (900 left), a win gives 1100,
        // a draw 1000 and a loss leaves 900.
        if (state == 1) {
            activity.userData.setChips(activity.userData.getChips() + 2 * boot);
        } else if (state == 3) {
            activity.userData.setChips(activity.userData.getChips() + boot);
        }
        // the pot goes to the winner's side, the robot's on a loss
        View to = state == 2 ? activity.secondChipView : activity.firstChipView;
        TranslateAnimator animator = new TranslateAnimator();
        // count and animations are set before configure, which gets the start and end margins of
        // the flight.
        animator.count = activity.animatedViews.length;
        animator.animations = new TranslateAnimation[animator.count];
        animator.configure(activity.getViewX(activity.animatedViews[0]), activity.getViewX(to),
                activity.getViewY(activity.animatedViews[0]), activity.getViewY(to));
        activity.potText.setVisibility(View.INVISIBLE);
        // Each chip view starts its animation with a PayoutChipListener for its index, which hides
        // it and refreshes the chip text.
        for (int i = 0; i < animator.count; i++) {
            activity.animatedViews[i].setVisibility(View.VISIBLE);
            animator.animations[i].setAnimationListener(new PayoutChipListener(activity, i));
            activity.animatedViews[i].startAnimation(animator.animations[i]);
        }
        // Posted on uiHandler after stopRound has cleared it, so only a later stopRound drops the
        // result screen.
        activity.uiHandler.postDelayed(new Runnable() {
            @Override
            public final void run() {
                activity.startActivity(new Intent(activity, ResultActivity.class).putExtra("state", state));
            }
        }, 1500);
    }

    private void showInterstitial(boolean leaving) {
        InterstitialAd interstitial = new InterstitialAd(this);
        interstitial.setAdUnitId(getResources().getString(R.string.inter_ad));
        interstitial.loadAd(new AdRequest.Builder().build());
        // Leaving picks ExitAdListener, which shows the ad as soon as it loads; otherwise
        // StartAdListener handles it.
        interstitial.setAdListener(leaving ? new ExitAdListener(this, interstitial) : new StartAdListener(this, interstitial));
    }

    @Override
    public void onBackPressed() {
        // Back does not close the screen; it sends code 1, which shows the exit dialog.
        handler.sendMessage(MessageFactory.obtainMessage(1));
    }

    @Override
    public void finish() {
        super.finish();
        overridePendingTransition(R.anim.none, R.anim.zoom_out);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops timers and posted tasks, and handler is set to null so no more messages reach this
        // instance.
        stopRound();
        handler = null;
    }

    static final class StartTurnTask implements Runnable {

        final PlayingActivity activity;

        StartTurnTask(PlayingActivity playingActivity) {
            super();
            this.activity = playingActivity;
        }

        /**
         * Posted runnable that starts the next turn.
         */
        public final void run() {
            this.activity.startTurn();
        }
    }

    /**
     * Posted on robotHandler by onTurnTimeout and discard, so stopRound's clearing drops one that
     * is still pending.
     */
    static final class RobotTurnTask implements Runnable {
        final PlayingActivity activity;

        RobotTurnTask(PlayingActivity playingActivity) {
            super();
            this.activity = playingActivity;
        }

        public final void run() {
            // Posted runnable that calls playRobotTurn with true.
            PlayingActivity.playRobotTurn(this.activity, true);
        }
    }

    /**
     * Posted on uiHandler by playOnPile, so stopRound drops a pending one along with the rest.
     */
    static final class EnableTouchTask implements Runnable {
        final PlayingActivity activity;

        EnableTouchTask(PlayingActivity playingActivity) {
            super();
            this.activity = playingActivity;
        }

        /**
         * Posted runnable that re-enables touch after its delay.
         */
        public final void run() {
            this.activity.touchEnabled = true;
        }
    }

    /**
     * Posted from the countdown 700 ms after both chip animations start, matching their duration,
     * so it runs as they finish.
     */
    static final class BootCollectedTask implements Runnable {
        final PlayingActivity activity;

        BootCollectedTask(PlayingActivity playingActivity) {
            super();
            this.activity = playingActivity;
        }

        public final void run() {
            this.activity.firstChipView.clearAnimation();
            this.activity.secondChipView.clearAnimation();
            this.activity.firstChipView.setVisibility(View.INVISIBLE);
            this.activity.secondChipView.setVisibility(View.INVISIBLE);
            // The pot appears only after the chips are hidden, and the chip text shows the balance
            // already lowered at countdown zero.
            PlayingActivity.showPot(this.activity);
            PlayingActivity.showChips(this.activity);
        }
    }

    static final class MessageCallback implements Handler.Callback {
        final PlayingActivity activity;

        MessageCallback(PlayingActivity playingActivity) {
            super();
            this.activity = playingActivity;
        }

        /**
         * Codes: 2 finishes the activity, 1 asks to confirm exit, and 3 unpauses and resumes.
         * Other codes are ignored. Returning false lets the Handler's own handleMessage run too.
         */
        public final boolean handleMessage(Message message) {
            if (message.what == 2) {
                activity.finish();
            }else if(message.what==1) {
                // The dialog's No and Yes buttons are handled in onClick.
                activity.exitDialog.showMessage("You may lose your chips.\nAre you sure want to exit?",2);
                activity.exitDialog.negativeButton.setText("No");
                activity.exitDialog.neutralButton.setText("Yes");
	        }else if (message.what == 3) {
	            activity.paused = false;
	            // resumeGame either starts a new round or leaves the screen.
	            activity.resumeGame();
	        }
            return false;
        }
    }

    static final class DealTask extends TimerTask {
        final PlayingActivity activity;

        final int index;

        DealTask(PlayingActivity playingActivity, int dealIndex) {
            super();
            this.activity = playingActivity;
            this.index = dealIndex;
        }

        /**
         * Runs on the timer thread, so the views are moved on the UI thread. It deals the user and
         * robot cards at the same index, so both deal arrays need that index.
         */
        public final void run() {
            this.activity.runOnUiThread(new Runnable() {
                public final void run() {
                    // Each task deals the user card first and then the robot card of the same
                    // index; the robot's last deal ends the deal.
                    PlayingActivity.dealCard(activity, activity.userDeckView, activity.userDealViews[index], index);
                    PlayingActivity.dealCard(activity, activity.robotDeckView, activity.robotDealViews[index], index);
                }
            });
        }
    }
}
