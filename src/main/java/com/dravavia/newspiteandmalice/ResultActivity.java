/*
 * Shows the end-of-game screen as a win, loss or draw, chosen by the "state" extra, with chip
 * figures read from GamePrefs, and tries to show an interstitial ad on arrival. Its two buttons
 * reply to the game and dashboard screens by posting codes to their static handlers and then
 * finish. The back key is ignored, so one of the buttons has to be used to leave. Sizes are
 * derived from the screen's larger dimension.
 */
package com.dravavia.newspiteandmalice;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.dravavia.util.GamePrefs;
import com.dravavia.util.MessageFactory;
import com.dravavia.util.ScreenInfo;
import com.spiteandmalice.claasicspiteandmalice.R;

public class ResultActivity extends Activity implements View.OnClickListener {

    ScreenInfo scaler;
    GamePrefs prefs;
    TextView titleText, subtitleText, detailText1, detailText2;
    CircleImageView resultImage;
    LinearLayout buttonHolder;
    Button continueButton, exitButton;
    /**
     * Written by setScaledSize and read right after each call.
     */
    int scaledWidth, scaledHeight;



    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.result_screen);
        // The ad is requested before any view is set up, so it can appear over this screen as soon
        // as it is ready.
        showInterstitialAd();
        scaler = ScreenInfo.getInstance(this);
        prefs = GamePrefs.getInstance(this);

        titleText = (TextView) findViewById(R.id.tvresult1);
        subtitleText = (TextView) findViewById(R.id.tvresult2);
        resultImage = (CircleImageView) findViewById(R.id.ivresult_img);
        detailText1 = (TextView) findViewById(R.id.tvresult3);
        detailText2 = (TextView) findViewById(R.id.tvresult4);
        buttonHolder = (LinearLayout) findViewById(R.id.llresultbtn);
        continueButton = (Button) findViewById(R.id.btnresult1);
        exitButton = (Button) findViewById(R.id.btnresult2);

        // With maxDimension 1920: width 1920*200/1280 = 300, height 300*200/200 = 300, a 300x300
        // image.
        setScaledSize(200);
        LinearLayout.LayoutParams imageParams = (LinearLayout.LayoutParams) resultImage.getLayoutParams();
        imageParams.width = scaledWidth;
        imageParams.height = scaledHeight;
        imageParams.topMargin = scaler.scale(50);
        imageParams.bottomMargin = scaler.scale(50);
        resultImage.setLayoutParams(imageParams);

        LinearLayout.LayoutParams buttonRowParams = (LinearLayout.LayoutParams) buttonHolder.getLayoutParams();
        buttonRowParams.topMargin = scaler.scale(10);

        // Same width of 300 on a 1920 screen, height 300*70/200 = 105. Both buttons share this
        // size.
        setScaledSize(70);
        LinearLayout.LayoutParams button1Params = (LinearLayout.LayoutParams) continueButton.getLayoutParams();
        button1Params.width = scaledWidth;
        button1Params.height = scaledHeight;
        continueButton.setLayoutParams(button1Params);

        LinearLayout.LayoutParams button2Params = (LinearLayout.LayoutParams) exitButton.getLayoutParams();
        button2Params.width = scaledWidth;
        button2Params.height = scaledHeight;
        button2Params.leftMargin = scaler.scale(40);
        exitButton.setLayoutParams(button2Params);

        titleText.setTypeface(scaler.typeface);
        scaler.applyTextSize(titleText, 20);
        subtitleText.setTypeface(scaler.typeface);
        scaler.applyTextSize(subtitleText, 17);
        detailText1.setTypeface(scaler.typeface);
        scaler.applyTextSize(detailText1, 17);
        detailText2.setTypeface(scaler.typeface);
        scaler.applyTextSize(detailText2, 20);
        continueButton.setTypeface(scaler.typeface);
        scaler.applyTextSize(continueButton, 16);
        exitButton.setTypeface(scaler.typeface);
        scaler.applyTextSize(exitButton, 16);

        // state: 1 = won, 2 = lost, anything else = draw
        Intent intent = getIntent();
        // Defaults to 3 when the extra is absent, which selects the draw branch below.
        int screenId = 3;
        if (intent.hasExtra("state")) {
            screenId = intent.getIntExtra("state", 3);
        }

        if (screenId == 1) {
            titleText.setText("Congratulations!");
            subtitleText.setText("You Won");
            // A win shows twice the boot, e.g. boot 500 gives "Win Chips = 1000". The 2L makes the
            // multiplication run in long arithmetic.
            detailText1.setText(String.valueOf("Win Chips = " + prefs.getBoot() * 2L));
            // Chips are shown as stored; nothing on this screen changes them.
            detailText2.setText(String.valueOf("Total Chips = " + prefs.getChips()));
        } else if (screenId == 2) {
            titleText.setText("Oh No!");
            subtitleText.setText("You Lose");
            detailText1.setText(String.valueOf("Lose Chips = " + prefs.getBoot()));
            detailText2.setText(String.valueOf("Remaining Chips = " + prefs.getChips()));
        } else {
            titleText.setText("Oops!");
            subtitleText.setText("Game is draw");
            detailText1.setText(String.valueOf("Total Chips = " + prefs.getChips()));
            detailText2.setText("Try again with new game!");
        }

        exitButton.setOnClickListener(this);
        continueButton.setOnClickListener(this);
    }

    /**
     * Shows the shared ad from InterstitialHelper when it has loaded. If that ad is absent or not
     * yet loaded, a separate one-off ad is loaded and shown as soon as it arrives. The shared ad
     * is not reloaded here; its own listener reloads it after it is closed.
     */
    private void showInterstitialAd() {

        if (InterstitialHelper.interstitialAd != null) {

            if (InterstitialHelper.interstitialAd.isLoaded()) {
                InterstitialHelper.interstitialAd.show();
            } else {

                // This local ad's fail and close callbacks only call super, so a failed load
                // simply shows nothing.
                final InterstitialAd interstitial = new InterstitialAd(this);
                interstitial.setAdUnitId(getResources().getString(R.string.inter_ad));
                AdRequest adRequest = new AdRequest.Builder().build();
                interstitial.loadAd(adRequest);
                //now set the adLister on InterstitialAd
                interstitial.setAdListener(new AdListener() {
                    @Override
                    public void onAdLoaded() {
                        super.onAdLoaded();
                        interstitial.show();
                    }

                    @Override
                    public void onAdFailedToLoad(int errorCode) {
                        super.onAdFailedToLoad(errorCode);
                    }

                    @Override
                    public void onAdClosed() {
                        super.onAdClosed();
                    }
                });
            }

        } else {

            final InterstitialAd interstitial = new InterstitialAd(this);
            interstitial.setAdUnitId(getResources().getString(R.string.inter_ad));
            AdRequest adRequest = new AdRequest.Builder().build();
            interstitial.loadAd(adRequest);
            //now set the adLister on InterstitialAd
            interstitial.setAdListener(new AdListener() {
                @Override
                public void onAdLoaded() {
                    super.onAdLoaded();
                    interstitial.show();
                }

                @Override
                public void onAdFailedToLoad(int errorCode) {
                    super.onAdFailedToLoad(errorCode);
                }

                @Override
                public void onAdClosed() {
                    super.onAdClosed();
                }
            });
        }
    }

    @Override
    public void onBackPressed() {
    }

    @Override
    public void finish() {
        super.finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    /**
     * The width is always 200/1280 of the larger screen dimension, whatever the argument. The
     * argument only sets the height as width*height/200.
     */
    private void setScaledSize(int height) {
        scaledWidth = (scaler.maxDimension * 200) / 1280;
        scaledHeight = (scaledWidth * height) / 200;
    }

    /**
     * Continue starts the next game (message 3) only when the chips cover the boot. Otherwise it
     * sends 2 to the game screen and 1919 (insufficient chips) to the dashboard.
     */
    @Override
    public void onClick(View v) {
        if (v == exitButton) {
            if (PlayingActivity.handler != null) {
                // Sends code 2 to the game screen only if that screen's handler has been set.
                PlayingActivity.handler.sendMessage(MessageFactory.obtainMessage(2));
            }
        } else if (v == continueButton) {
            //Check the boot amount of new game and chips of my account
            if (prefs.getBoot() <= prefs.getChips()) {//ok
                if (PlayingActivity.handler != null) {
                    PlayingActivity.handler.sendMessage(MessageFactory.obtainMessage(3));
                }
            } else {// not enough chips
                if (PlayingActivity.handler != null) {
                    PlayingActivity.handler.sendMessage(MessageFactory.obtainMessage(2));
                }
                if (DashboardActivity.handler != null) {
                    DashboardActivity.handler.sendMessage(MessageFactory.obtainMessage(1919));
                    // A second ad attempt is made only when the dashboard handler exists to
                    // receive 1919.
                    showInterstitialAd();
                }
            }
        }
        // Every click, including one that matches neither button, closes this screen.
        finish();
    }
}
