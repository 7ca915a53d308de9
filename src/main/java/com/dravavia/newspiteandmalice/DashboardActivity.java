/*
 * Runs the main menu. It sizes the header and the three overlapping menu tiles from a 1280-wide
 * design, shows the player's name, picture and chip balance, and routes taps to the game, table,
 * settings, profile and ads screens. On first launch it stores a grant of 10,000 chips, and
 * refreshUi rereads name, picture and balance in onCreate and in every onResume, so changes made
 * on other screens show on return. A static handler lets other code raise popups by message code,
 * and onClick serves both the menu views and the popup's buttons.
 */
package com.dravavia.newspiteandmalice;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.SystemClock;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dravavia.util.AlertDialogHelper;
import com.dravavia.util.GamePrefs;
import com.dravavia.util.Logger;
import com.dravavia.util.NumberFormatter;
import com.dravavia.util.ScreenInfo;
import com.dravavia.util.SoundManager;
import com.spiteandmalice.claasicspiteandmalice.R;

import java.io.File;

public class DashboardActivity extends Activity implements View.OnClickListener {

    LinearLayout topLeftLayout, topRightLayout, centerLayout;
    /**
     * Output of setScaledSize; each call overwrites both values, so they must be read before the
     * next call.
     */
    int scaledWidth, scaledHeight;
    FrameLayout userHolder, chipHolder, playFrame, selectTableFrame, privateFrame;
    CircleImageView userImage;
    TextView userNameText, chipText;
    ImageView chipImage, playImage, tableImage, privateImage;
    ScreenInfo uiHelper;
    Button settingButton;
    GamePrefs prefs;
    AlertDialogHelper popup;
    /**
     * Static reference to the most recently created dashboard, set in onCreate.
     */
    public static Context context;
    SoundManager soundPlayer;
    public static Handler handler;
    /**
     * Time of the last handled tap, from elapsedRealtime, used to drop taps that come within one
     * second of it.
     */
    private long lastClickTime = 0;
    /**
     * Static switch that other code can clear to make onClick ignore every tap.
     */
    public static boolean clickEnabled = true;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dashboard_screen);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        overridePendingTransition(R.anim.from_righttoleft, R.anim.to_righttoleft);
        context = this;
        uiHelper = ScreenInfo.getInstance(context);
        soundPlayer = SoundManager.getInstance(context);
        popup = new AlertDialogHelper(context, this);
        prefs = GamePrefs.getInstance(context);
        topLeftLayout = (LinearLayout) findViewById(R.id.lldastopleft);
        userHolder = (FrameLayout) findViewById(R.id.frmdasuserholder);
        userImage = (CircleImageView) findViewById(R.id.ivdasuserimg);
        userNameText = (TextView) findViewById(R.id.tvdasunm);
        chipHolder = (FrameLayout) findViewById(R.id.frmdaschipholder);
        chipImage = (ImageView) findViewById(R.id.ivdaschip);
        chipText = (TextView) findViewById(R.id.tvdaschip);
        topRightLayout = (LinearLayout) findViewById(R.id.lldastopright);
        settingButton = (Button) findViewById(R.id.btnsetting);
        centerLayout = (LinearLayout) findViewById(R.id.lldascenter);
        playFrame = (FrameLayout) findViewById(R.id.play);
        selectTableFrame = (FrameLayout) findViewById(R.id.selecttable);
        privateFrame = (FrameLayout) findViewById(R.id.frmprivate);
        playImage = (ImageView) findViewById(R.id.btnplayclick);
        tableImage = (ImageView) findViewById(R.id.btntblclick);
        privateImage = (ImageView) findViewById(R.id.btnprivateclick);

        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup
                .LayoutParams.WRAP_CONTENT, Gravity.TOP | Gravity.LEFT);
        params.leftMargin = uiHelper.scale(10);
        params.topMargin = uiHelper.scale(10);
        topLeftLayout.setLayoutParams(params);
        // On a 1920 px wide screen, 270×90 becomes 405×135.
        setScaledSize(270, 90);
        LinearLayout.LayoutParams params1 = new LinearLayout.LayoutParams(scaledWidth, scaledHeight);
        params1.leftMargin = uiHelper.scale(10);
        userHolder.setLayoutParams(params1);
        setScaledSize(70, 70);
        FrameLayout.LayoutParams params2 = new FrameLayout.LayoutParams(scaledWidth, scaledHeight, Gravity.LEFT | Gravity.CENTER_VERTICAL);
        params2.leftMargin = uiHelper.scale(20);
        userImage.setLayoutParams(params2);
        FrameLayout.LayoutParams params3 = new FrameLayout.LayoutParams(uiHelper.scale(150), ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.LEFT | Gravity.CENTER_VERTICAL);
        params3.leftMargin = uiHelper.scale(100);
        userNameText.setLayoutParams(params3);
        userNameText.setSelected(true);
        setScaledSize(260, 90);
        LinearLayout.LayoutParams params4 = new LinearLayout.LayoutParams(scaledWidth, scaledHeight);
        params4.leftMargin = uiHelper.scale(10);
        chipHolder.setLayoutParams(params4);
        setScaledSize(50, 50);
        FrameLayout.LayoutParams params5 = new FrameLayout.LayoutParams(scaledWidth, scaledHeight, Gravity.LEFT | Gravity.CENTER_VERTICAL);
        params5.leftMargin = uiHelper.scale(20);
        chipImage.setLayoutParams(params5);
        FrameLayout.LayoutParams params6 = new FrameLayout.LayoutParams(uiHelper.scale(150), ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.LEFT | Gravity.CENTER_VERTICAL);
        params6.leftMargin = uiHelper.scale(80);
        chipText.setLayoutParams(params6);
        FrameLayout.LayoutParams params7 = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup
                .LayoutParams.WRAP_CONTENT, Gravity.TOP | Gravity.RIGHT);
        params7.rightMargin = uiHelper.scale(10);
        params7.topMargin = uiHelper.scale(10);
        topRightLayout.setLayoutParams(params7);
        setScaledSize(90, 90);
        LinearLayout.LayoutParams params8 = new LinearLayout.LayoutParams(scaledWidth, scaledHeight);
        settingButton.setLayoutParams(params8);
        FrameLayout.LayoutParams params9 = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup
                .LayoutParams.WRAP_CONTENT, Gravity.CENTER);
        params9.leftMargin = uiHelper.scale(10);
        centerLayout.setLayoutParams(params9);

        setScaledSize(550, 385);
        LinearLayout.LayoutParams params10 = new LinearLayout.LayoutParams(scaledWidth, scaledHeight);
        playFrame.setLayoutParams(params10);
        LinearLayout.LayoutParams params11 = new LinearLayout.LayoutParams(scaledWidth, scaledHeight);
        // Negative left margins pull the second and third tiles back over the previous ones, so
        // the three overlap. The margins scale like the other sizes.
        params11.leftMargin = uiHelper.scale(-270);
        selectTableFrame.setLayoutParams(params11);
        LinearLayout.LayoutParams params12 = new LinearLayout.LayoutParams(scaledWidth, scaledHeight);
        params12.leftMargin = uiHelper.scale(-220);
        privateFrame.setLayoutParams(params12);
        setScaledSize(250, 380);
        // One LayoutParams object is shared by all three tile images, so changing it later changes
        // all three.
        FrameLayout.LayoutParams params13 = new FrameLayout.LayoutParams(scaledWidth, scaledHeight, Gravity.CENTER_HORIZONTAL | Gravity.TOP);
        params13.leftMargin = uiHelper.scale(-15);
        playImage.setLayoutParams(params13);
        tableImage.setLayoutParams(params13);
        privateImage.setLayoutParams(params13);
        playImage.setOnClickListener(this);
        tableImage.setOnClickListener(this);
        privateImage.setOnClickListener(this);
        userHolder.setOnClickListener(this);
        settingButton.setOnClickListener(this);
        userNameText.setTypeface(uiHelper.typeface);
        uiHelper.applyTextSize(userNameText, 14);
        chipText.setTypeface(uiHelper.typeface);
        uiHelper.applyTextSize(chipText, 14);
        // first launch: grant the starting chips once
        if (prefs.preferences.getBoolean(prefs.firstRunKey, true)) {
            // The flag is cleared and committed before the chips are written, so the grant is
            // given only while the stored flag is still true or absent.
            prefs.editor.putBoolean(prefs.firstRunKey, false).commit();
            prefs.setChips(10000L);
        }
        // Message codes: 101 tells the player they were sent home for missing turns, 1 asks for
        // confirmation to leave, and 1919 reports too few chips. Any other code is ignored.
        handler = new Handler(new Handler.Callback() {
            @Override
            public boolean handleMessage(Message msg) {
                int input = msg.what;
                if (input == 101) {
                    Logger.log("TAG", "EEEEEEEEEEEEEEEEEEEEEEEEEE");
                    popup.showMessage("You haven't take continues turn twice so we sent you on home screen.", 1);
                } else if (input == 1) {
                    popup.showMessage("Are you sure want to leave the game?", 2);
                } else if (input == 1919) {
                    popup.showMessage("You have insufficient chips to continue the game...! ", 1);
                }
                return false;
            }
        });
        refreshUi();
    }

    private void refreshUi() {
        File f = new File(prefs.getProfilePicture());
        if (f.exists() && !f.isDirectory()) {
            BitmapFactory.Options options = new BitmapFactory.Options();
            // Decodes at a quarter of the width and height, a sixteenth of the pixels, which keeps
            // memory low for a small avatar.
            options.inSampleSize = 4;
            Bitmap bitmap = BitmapFactory.decodeFile(prefs.getProfilePicture(), options);
            userImage.setImageBitmap(bitmap);
        } else {
            // Clears a stored path that no longer points to a file, so the default image is used
            // until a new picture is chosen.
            prefs.setProfilePicture("");
            userImage.setImageResource(R.drawable.user_img);
        }
        userNameText.setText(prefs.getName());
        // The balance is passed to NumberFormatter as a string for compact display.
        chipText.setText("" + NumberFormatter.formatCompact("" + prefs.getChips()));
    }

    // scales a size designed for a 1280 wide screen, keeping its aspect ratio
    private void setScaledSize(int dw, int dh) {
        // Integer arithmetic: on a 1920 px wide screen, 550×385 gives 825 wide and 825*385/550 =
        // 577 high, the fraction dropped.
        scaledWidth = (uiHelper.screenWidth * dw) / 1280;
        // Height comes from the scaled width, not the screen height, so the design's aspect ratio
        // is kept on screens of any shape. dw must not be zero.
        scaledHeight = (scaledWidth * dh) / dw;
    }

    @Override
    public void onClick(View v) {
        // Taps come in less than 1000 ms after the last handled tap, or while clickEnabled is
        // false, are dropped without sound. lastClickTime is updated only at the end, after a tap
        // is handled.
        if (!clickEnabled || SystemClock.elapsedRealtime() - lastClickTime < 1000)
            return;

        SoundManager.playClickSound();
        if (v == playImage) {
            // The boot follows strict thresholds: above 20,000 chips it is 1,500, above 10,000 it
            // is 1,000, above 5,000 it is 500, above 1,000 it is 200, otherwise 100. For example,
            // exactly 10,000 chips gives a boot of 500.
            int defaultChip = 100;
            long myChips = prefs.getChips();
            if (myChips > 20000) {
                defaultChip = 1500;
            } else if (myChips > 10000) {
                defaultChip = 1000;
            } else if (myChips > 5000) {
                defaultChip = 500;
            } else if (myChips > 1000) {
                defaultChip = 200;
            }

            // Each higher tier needs a balance above its own boot, so only balances below 100 fail
            // this check and get the popup.
            if (prefs.getChips() >= defaultChip) {
                prefs.setBoot(defaultChip);
                Intent intent = new Intent(this, PlayingActivity.class);
                startActivity(intent);
            } else {
                popup.showMessage("You have not enough chips.\nYou can earn free chips by pressing\n\"Earn Chips\" button...!", 1);
            }
        } else if (v == tableImage) {
            Intent intent = new Intent(this, PlayOnTableActivity.class);
            startActivity(intent);
        } else if (v == settingButton) {
            Intent intent = new Intent(this, SettingActivity.class);
            startActivity(intent);
        } else if (v == privateImage) {
            // AdsActivity opens only when a network connection is present.
            if (ScreenInfo.isNetworkConnected(this)) {
                Intent intent = new Intent(this, AdsActivity.class);
                startActivity(intent);
            } else {
                popup.showMessage("Please check your internet connection and try again!", 1);
            }
        } else if (v == popup.negativeButton) {
            popup.dismiss();
        } else if (v == popup.neutralButton) {
            popup.dismiss();
            finish();
        } else if (v == popup.positiveButton) {
            popup.dismiss();
        } else if (v == userHolder) {
            Intent intent = new Intent(this, ProfileActivity.class);
            startActivity(intent);
        }
        lastClickTime = SystemClock.elapsedRealtime();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Rereads the balance so chips added on other screens, such as the 100-chip ad reward,
        // appear on return.
        refreshUi();
    }

    @Override
    public void finish() {
        super.finish();
        overridePendingTransition(R.anim.none, R.anim.zoom_out);

    }

    @Override
    public void onBackPressed() {
        // The back key asks for confirmation with the same popup as handler code 1, instead of
        // closing.
        popup.showMessage("Are you sure want to leave the game?", 2);
    }
}
