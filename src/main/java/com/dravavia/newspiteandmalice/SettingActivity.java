/*
 * Runs a settings panel that slides in from the right, with rows for sound, how to play, restart
 * and exit. The sound setting is read from and written to GamePrefs. Restart and exit close the
 * panel and post a code to the game screen's static handler when the "fp" extra is true; otherwise
 * exit goes to the dashboard's handler. Clicks that arrive within a second of the last handled one
 * are dropped. The slide-in set in onCreate is paired with a slide-out in finish.
 */
package com.dravavia.newspiteandmalice;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.SystemClock;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dravavia.util.GamePrefs;
import com.dravavia.util.Logger;
import com.dravavia.util.MessageFactory;
import com.dravavia.util.ScreenInfo;
import com.dravavia.util.SoundManager;
import com.spiteandmalice.claasicspiteandmalice.R;

public class SettingActivity extends Activity implements View.OnClickListener {

    ScreenInfo scaler;
    GamePrefs prefs;

    ImageView backButton, closeButton, helpIcon, exitIcon, restartIcon;
    FrameLayout titleHolder, soundRow, helpRow, exitRow, restartRow;
    LinearLayout contentHolder;
    TextView titleText, soundText, helpText, restartText, exitText;
    CheckBox soundCheckBox;

    private int scaledWidth, scaledHeight;
    /**
     * elapsedRealtime of the last handled click. Starting at 0 lets the first click through,
     * because time since boot is already well past one second.
     */
    private long lastClickTime = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.setting_screen);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        // Slide-in animation. finish plays the matching slide-out.
        overridePendingTransition(R.anim.from_righttoleft, R.anim.none);

        scaler = ScreenInfo.getInstance(SettingActivity.this);
        prefs = GamePrefs.getInstance(SettingActivity.this);
        // The returned instance is not kept; the call is made only for its side effect, and clicks
        // later use the static playClickSound.
        SoundManager.getInstance(SettingActivity.this);

        //1. Bind these variables with corresponding UI element
        backButton = (ImageView) findViewById(R.id.ivSettingBack);
        contentHolder = (LinearLayout) findViewById(R.id.settingcontentholder);
        titleHolder = (FrameLayout) findViewById(R.id.frmsettingtitle);
        closeButton = (ImageView) findViewById(R.id.btnsettingclose);
        titleText = (TextView) findViewById(R.id.tvsettingtitle);

        soundRow = (FrameLayout) findViewById(R.id.frmSound);
        soundText = (TextView) findViewById(R.id.tvSound);
        soundCheckBox = (CheckBox) findViewById(R.id.chksnd);

        helpRow = (FrameLayout) findViewById(R.id.frmHTP);
        helpText = (TextView) findViewById(R.id.tvHTP);
        helpIcon = (ImageView) findViewById(R.id.ivHTP);

        restartRow = (FrameLayout) findViewById(R.id.frmRT);
        restartText = (TextView) findViewById(R.id.tvRT);
        restartIcon = (ImageView) findViewById(R.id.ivRT);

        exitRow = (FrameLayout) findViewById(R.id.frmExit);
        exitText = (TextView) findViewById(R.id.tvExit);
        exitIcon = (ImageView) findViewById(R.id.ivExit);

        //2. Set width and height to corresponding UI element
        FrameLayout.LayoutParams scrimlayoutParams = new FrameLayout.LayoutParams(scaler.scale(900), LinearLayout.LayoutParams.MATCH_PARENT, Gravity.RIGHT);
        // The back view is scaler.scale(900) wide, fills the height and sits at the right edge.
        backButton.setLayoutParams(scrimlayoutParams);

        int padding = scaler.scale(10);
        // Padding is added only on the left and top.
        contentHolder.setPadding(padding, padding, 0, 0);

        setScaledSize(80, 80);
        FrameLayout.LayoutParams closeParams = new FrameLayout.LayoutParams(scaledWidth, scaledHeight, Gravity.CENTER_VERTICAL | Gravity.RIGHT);
        closeButton.setLayoutParams(closeParams);

        FrameLayout.LayoutParams titleParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.CENTER_VERTICAL | Gravity.LEFT);
        titleText.setLayoutParams(titleParams);

        // On a 1920-wide screen: width 1920*350/1280 = 525, height 525*100/350 = 150.
        setScaledSize(350, 100);
        LinearLayout.LayoutParams rowParams = new LinearLayout.LayoutParams(scaledWidth, ViewGroup.LayoutParams.WRAP_CONTENT);
        // The title holder takes only the width; its height wraps its content.
        titleHolder.setLayoutParams(rowParams);

        // One params object is given to all four rows, so they share the same size and top margin.
        rowParams = new LinearLayout.LayoutParams(scaledWidth, scaledHeight);
        rowParams.topMargin = scaler.scale(10);

        soundRow.setLayoutParams(rowParams);
        helpRow.setLayoutParams(rowParams);
        restartRow.setLayoutParams(rowParams);
        exitRow.setLayoutParams(rowParams);

        int rowPadding = scaler.scale(30);
        titleHolder.setPadding(rowPadding, 0, rowPadding, 0);
        soundRow.setPadding(rowPadding, 0, rowPadding, 0);
        helpRow.setPadding(rowPadding, 0, rowPadding, 0);
        restartRow.setPadding(rowPadding, 0, rowPadding, 0);
        exitRow.setPadding(rowPadding, 0, rowPadding, 0);

        // Like the rows, the checkbox and the three icons share one params object, each centred
        // vertically at the right of its row.
        setScaledSize(65, 65);
        FrameLayout.LayoutParams frameLayoutParams = new FrameLayout.LayoutParams(scaledWidth, scaledHeight, Gravity.CENTER_VERTICAL | Gravity.RIGHT);
        frameLayoutParams.topMargin = scaler.scale(1);

        soundCheckBox.setLayoutParams(frameLayoutParams);
        helpIcon.setLayoutParams(frameLayoutParams);
        restartIcon.setLayoutParams(frameLayoutParams);
        exitIcon.setLayoutParams(frameLayoutParams);

        //3. Set the custom typeface to all corresponding UI element availabe in this screen
        titleText.setTypeface(scaler.typeface);
        scaler.applyTextSize(titleText, 17);

        soundText.setTypeface(scaler.typeface);
        scaler.applyTextSize(soundText, 15);

        helpText.setTypeface(scaler.typeface);
        scaler.applyTextSize(helpText, 15);

        exitText.setTypeface(scaler.typeface);
        scaler.applyTextSize(exitText, 15);

        restartText.setTypeface(scaler.typeface);
        scaler.applyTextSize(restartText, 15);

        //4. Set data from sharedPrefernce into corresponding UI element

        Logger.log("DEVTAG", "Sound is on = " + prefs.isSoundEnabled());
        // The checkbox starts from the stored preference, not from any saved view state.
        soundCheckBox.setChecked(prefs.isSoundEnabled());

        //5. Set the clicklistener to a UI element
        closeButton.setOnClickListener(this);
        // The row and the checkbox both lead to the same toggle, so tapping either one flips the
        // setting.
        soundRow.setOnClickListener(this); soundCheckBox.setOnClickListener(this);
        helpRow.setOnClickListener(this);
        restartRow.setOnClickListener(this);
        exitRow.setOnClickListener(this);

    }

    //Method to change size of any custom UI Element
    private void setScaledSize(int width, int height) {
        scaledWidth = (scaler.screenWidth * width) / 1280;
        scaledHeight = (scaledWidth * height) / width;
    }

    @Override
    public void onClick(View v) {
        // ignore clicks that come within a second of the last one
        if (SystemClock.elapsedRealtime() - lastClickTime < 1000) {
            return;
        }

        // The click sound plays once for each accepted click, before any action runs.
        SoundManager.playClickSound();

        if (v == closeButton) {
            finish();
        } else if(v == soundRow || v == soundCheckBox) {
            // The new value comes from the preference rather than the checkbox, whose own click
            // has already flipped it. setChecked then brings the checkbox into line, and commit
            // writes the value synchronously.
            boolean val = !prefs.isSoundEnabled();
            prefs.editor.putBoolean(prefs.soundKey, val).commit();
            soundCheckBox.setChecked(val);
        } else if (v == helpRow) {
            startActivity(new Intent(this, GameRulesActivity.class));
            // Opens the rules and closes the settings panel, so going back from the rules skips
            // this panel.
            finish();
        } else if (v == restartRow) {
            // From the game screen, Restart starts the next round there, like Result's Continue.
            finish();
            // The "fp" extra is supplied by the screen that opened settings. Without it, or
            // without a game handler, Restart only closes the panel.
            if (getIntent().getBooleanExtra("fp", false) && PlayingActivity.handler != null) {
                PlayingActivity.handler.sendMessage(MessageFactory.obtainMessage(3));
            }
        } else if (v == exitRow) {
            finish();
            // When opened from the game screen, code 1 goes to the game's handler; otherwise it
            // goes to the dashboard. Either one is sent only if that handler is set.
            if (getIntent().getBooleanExtra("fp", false) && PlayingActivity.handler != null) {
                PlayingActivity.handler.sendMessage(MessageFactory.obtainMessage(1));
            } else if (DashboardActivity.handler != null) {
                DashboardActivity.handler.sendMessage(MessageFactory.obtainMessage(1));
            }

        }
        // Updated only after a click passes the one-second check, so dropped clicks do not extend
        // the wait.
        lastClickTime = SystemClock.elapsedRealtime();
    }

    @Override
    public void finish() {
        super.finish();
        // Called after super.finish so the slide-out animation replaces the default close
        // transition.
        overridePendingTransition(R.anim.none, R.anim.to_lefttoright);

    }

}
