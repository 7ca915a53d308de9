/*
 * Shows the game rules as a scrolling list. onCreate fills an in-memory list of rule strings in
 * display order and finds the views. buildRules then positions the title, close button, divider
 * and scroll area with FrameLayout gravity and scaled top margins, and adds one horizontal row per
 * string with a red dot and white text. A "-" string becomes an invisible row that only adds
 * vertical space. The screen slides in on open, and the overridden finish plays the matching
 * slide-out, so every finish call gets the exit animation.
 */
package com.dravavia.newspiteandmalice;

import android.app.Activity;
import android.graphics.Color;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.dravavia.util.ScreenInfo;
import com.dravavia.util.SoundManager;
import com.spiteandmalice.claasicspiteandmalice.R;

import java.util.ArrayList;

public class GameRulesActivity extends Activity {

	ScreenInfo scaler;
	TextView titleText;
	ImageView topDivider, closeButton;
	LinearLayout contentLayout;
	ScrollView scrollView;

	ArrayList<String> rules;
	private int scaledWidth, scaledHeight;
	String logTag = "GameRules Activity";
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.game_rules_screen);

		// Keeps the display awake while this window is shown.
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		overridePendingTransition(R.anim.from_righttoleft, R.anim.none);

		scaler = ScreenInfo.getInstance(this);
		rules = new ArrayList<String>();

		// List order is display order; section headings and "-" spacers are plain entries too, so
		// a new rule must be inserted under its heading and before the next "-".
		rules.add("There are three kinds of piles in Spite and Malice.");
		rules.add("-");

		rules.add("GOAL PILES....");
		rules.add("Each player tries to play through his goal pile, the one doing so first, wins");
		rules.add("If a player cannot use a turn to reach the card in their goal pile he/she may choose to attempt to block the ability of someone else to make theirs instead");
		rules.add("-");

		rules.add("PLAYING PILES...");
		rules.add("Play piles are community piles, used by all players");
		rules.add("Being community piles they are located between all players");
		rules.add("There are a maximum of four playing piles open at once");
		rules.add("Each playing pile is opened with an ace");
		rules.add("Playing proceeds upward in normal rank all the way to the Queen");
		rules.add("Once a queen is played on a playing pile it causes that pile to be dead and it is removed from the immediate playing area until enough cards are collected to be able to shuffle them and return them to the draw pile");
		rules.add("-");

		rules.add("DISCARD PILES...");
		rules.add("Discard piles belong only to the player who made them - players may not interfere or play from one another's discard piles");
		rules.add("Being personal piles they are located in front of each individual player");
		rules.add("Each player has at his/her disposal a maximum of four discard piles");
		rules.add("Playing a card into your discard pile ends your turn and passes it onto the next player");
		rules.add("The cards played into the discard piles must be played out in reverse order of them being laid down - in other words you may not play out of the middle of the piles but you must remove cards from the top of discard piles when putting them into the playing piles.");
		rules.add("Because you cannot play from the discard piles out of turn, they are often organized either by being all of the same number or by descending card ranks so that they may be played sequentially.");
		rules.add("You cannot discard an ace, however if your discard slots are filled and the playable slots are filled, and all you are left with is an ace to discard, you do not get to draw again, and your turn is over.");
		rules.add("If all playable slots are filled, and you have a discard slot open and only an ace in your hand, then you get to draw 4 more cards.");
		rules.add("You can never end a turn with an empty discard pile.");

		
		titleText = (TextView) findViewById(R.id.tvruletitle);
		closeButton = (ImageView) findViewById(R.id.btnruleclose);
		topDivider = (ImageView) findViewById(R.id.ivruletopdivider);
		contentLayout = (LinearLayout) findViewById(R.id.llrulecontent);
		scrollView = (ScrollView) findViewById(R.id.scroll);

		// buildRules reads both the views found above and the filled rules list, so it must run
		// after both.
		buildRules();
	}

	private void buildRules() {
		FrameLayout.LayoutParams params;
		params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT,
				FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.CENTER_HORIZONTAL | Gravity.TOP);
		// Title, close button, divider and scroll area are stacked by fixed scaled top margins
		// (20, 20, 70, 90), so changing the height of one may require moving the later margins.
		params.topMargin = scaler.scale(20);
		titleText.setLayoutParams(params);

		setScaledSize(90, 90);
		params = new FrameLayout.LayoutParams(scaledWidth, scaledHeight, Gravity.RIGHT | Gravity.TOP);
		params.topMargin = scaler.scale(20);
		params.rightMargin = scaler.scale(10);
		closeButton.setLayoutParams(params);

		// With screenWidth 1920, 800x3 gives 1920*800/1280 = 1200 wide and 1200*3/800 = 4 high
		// after truncation.
		setScaledSize(800, 3);
		params = new FrameLayout.LayoutParams(scaledWidth, scaledHeight, Gravity.CENTER_HORIZONTAL | Gravity.TOP);
		params.topMargin = scaler.scale(70);
		topDivider.setLayoutParams(params);

		// Height wraps its content; the padding below insets the rule rows by a scaled 20 on every
		// side.
		params = new FrameLayout.LayoutParams(scaler.scale(800), FrameLayout.LayoutParams.WRAP_CONTENT,
				Gravity.CENTER_HORIZONTAL | Gravity.TOP);
		params.topMargin = scaler.scale(90);
		scrollView.setLayoutParams(params);


		int margin = scaler.scale(20);
		scrollView.setPadding(margin, margin, margin, margin);

		// Each row is a horizontal LinearLayout with the dot on the left and the rule text after
		// it, using the same scaled 10 as the row's vertical padding and the text's left padding.
		for (int index = 0; index < rules.size(); index++) {
			LinearLayout content = contentLayout;
			String rule = rules.get(index);
			LinearLayout rl = new LinearLayout(this);
			rl.setOrientation(LinearLayout.HORIZONTAL);
			int padding = scaler.scale(10);
			rl.setPadding(0, padding, 0, padding);

			ImageView dot = new ImageView(this);
			dot.setBackgroundResource(R.drawable.red_dot);
			rl.addView(dot);

			TextView tv = new TextView(this);
			tv.setText(rule);
			tv.setTextColor(Color.WHITE);
			tv.setPadding(padding, 0, 0, 0);

			tv.setTypeface(scaler.typeface);
			scaler.applyTextSize(tv, 12);
			rl.addView(tv);
			// "-" entries act as blank spacer rows
			if (rule.equals("-")) {
				// INVISIBLE rather than GONE keeps the row's padding and text height, which is
				// what lets the spacer take room.
				dot.setVisibility(View.INVISIBLE);
				tv.setVisibility(View.INVISIBLE);
			}

			// The dot is 30x30 in design units and gets the same size on every pass; its scaled 6
			// top margin drops it slightly below the row's top edge.
			setScaledSize(30, 30);
			LinearLayout.LayoutParams param = new LinearLayout.LayoutParams(scaledWidth, scaledHeight);
			param.topMargin = scaler.scale(6);
			dot.setLayoutParams(param);

			content.addView(rl);
		}

		// finish is overridden below, so this click also triggers the slide-out animation.
		closeButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				SoundManager.playClickSound();
				finish();
			}
		});

		titleText.setTypeface(scaler.typeface);
		scaler.applyTextSize(titleText, 17);

	}

	private void setScaledSize(int originalWidth, int originalHeight) {
		// Scales from screenWidth rather than maxDimension. Width is
		// screenWidth*originalWidth/1280 and height keeps the aspect ratio, so 90x90 at 1920 gives
		// 135x135. originalWidth must be non-zero.
		scaledWidth = scaler.screenWidth * originalWidth / 1280;
		scaledHeight = scaledWidth * originalHeight / originalWidth;
	}

	@Override
	public void finish() {
		// The override comes after super.finish, so to_righttoleft replaces the default closing
		// animation.
		super.finish();
		overridePendingTransition(R.anim.none, R.anim.to_righttoleft);
	}

}
