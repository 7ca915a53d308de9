/*
 * Shows the splash logo at the full screen width in a 16:9 frame. After a short delay it plays a
 * drop-out animation on the logo, then opens the dashboard and closes itself. The interstitial
 * load is requested first, before any sizing. A Handler holds the delayed start, and finish and
 * onDestroy both clear it, so a pending start does not run after the screen is closing.
 */
package com.dravavia.newspiteandmalice;

import android.animation.Animator;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.Gravity;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.daimajia.androidanimations.library.Techniques;
import com.daimajia.androidanimations.library.YoYo;
import com.dravavia.util.ScreenInfo;
import com.spiteandmalice.claasicspiteandmalice.R;

public class GameSplashActivity extends Activity {

    ImageView logoView;
    int scaledWidth, scaledHeight;
    ScreenInfo scaler;
    Handler handler;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.game_splash_screen);
        scaler = ScreenInfo.getInstance(this);

        InterstitialHelper.loadInterstitial(getResources().getString(R.string.inter_ad), this);

        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        overridePendingTransition(R.anim.zoom_in, R.anim.none);

        logoView = (ImageView) findViewById(R.id.ivsplashtext);

        int origWidth = 1280;
        int origHeight = 720;
        // With 1280 and 720 fixed, the width equals screenWidth and the height is 9/16 of it: a
        // screenWidth of 1920 gives a height of 1080.
        scaledWidth = scaler.screenWidth * origWidth / 1280;
        scaledHeight = scaledWidth * origHeight / origWidth;

        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(scaledWidth, scaledHeight, Gravity.CENTER);
        logoView.setLayoutParams(params);


        handler = new Handler();
        // The drop-out runs for 2000 ms, starting 100 ms after onCreate. Its end callback drives
        // the move to the dashboard.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                YoYo.with(Techniques.DropOut).duration(2000L).onEnd(animationCallback).playOn(logoView);
            }
        }, 100L);


    }

    private YoYo.AnimatorCallback animationCallback = new YoYo.AnimatorCallback() {
        @Override
        public void call(Animator animator) {
            // The user may have left with Back while the logo was dropping out.
            if (isFinishing()) {
                return;
            }
            Intent intent = new Intent(GameSplashActivity.this, DashboardActivity.class);
            startActivity(intent);
            finish();
        }
    };


    private void cancelPendingCallbacks() {
        if (handler != null) {
            // A null token removes every pending callback and message on this handler. Nulling the
            // field turns a second call, from onDestroy after finish, into a no-op.
            handler.removeCallbacksAndMessages(null);
            handler = null;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        cancelPendingCallbacks();
    }

    @Override
    public void finish() {
        super.finish();
        cancelPendingCallbacks();
    }
}
