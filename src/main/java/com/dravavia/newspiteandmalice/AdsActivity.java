/*
 * Shows an ads screen whose static handler lets other code hide the centre layout (message 1) or
 * credit 100 chips and confirm it with a popup (message 2). The handler exists only from onCreate
 * until onDestroy, so senders must check it for null. The popup's positive button closes the
 * screen, while the back key is ignored.
 */
package com.dravavia.newspiteandmalice;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.dravavia.util.AdManager;
import com.dravavia.util.AlertDialogHelper;
import com.dravavia.util.GamePrefs;
import com.dravavia.util.Logger;
import com.dravavia.util.ScreenInfo;
import com.spiteandmalice.claasicspiteandmalice.R;

public class AdsActivity extends Activity {

    LinearLayout centerLayout;
    ScreenInfo uiHelper;
    ProgressBar progressBar;
    TextView adCenterText;
    GamePrefs chipManager;
    AlertDialogHelper popup;
    String logTag = "Ads Activity";

    /**
     * Static so other classes can post to it without holding a reference to this activity; it is
     * cleared in onDestroy.
     */
    public static Handler handler;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        try {
            setContentView(R.layout.ads_screeen);
            uiHelper = ScreenInfo.getInstance(this);
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
            overridePendingTransition(R.anim.from_righttoleft, R.anim.none);
            // A message sent while onCreate is still running is handled on the main thread only
            // after onCreate returns, by which time chipManager and popup below are assigned.
            handler= new Handler(new Handler.Callback() {
                @Override
                public boolean handleMessage(Message msg) {
                    int input=msg.what;
                    Logger.log(logTag, "CODE "+input);
                    if(input==1){
                        centerLayout.setVisibility(View.INVISIBLE);
                    }else if(input==2){
                        // reward for a watched ad
                        long chips = chipManager.getChips();
                        // Adds a fixed 100 chips to the stored balance, e.g. 2,350 becomes 2,450.
                        chipManager.setChips(chips + 100L);
                        popup.showMessage("Chips Added in your account...!", 1);
                    }
                    // Returning false lets the Handler also run its own handleMessage, which is
                    // empty for a plain Handler.
                    return false;
                }
            });
            AdManager.initialize(this);
            ScreenInfo.getInstance(this);
            ScreenInfo.getInstance(this);
            chipManager = GamePrefs.getInstance(this);
            popup = new AlertDialogHelper(this, backClickListener);
            centerLayout = (LinearLayout) findViewById(R.id.llCenter);
            progressBar = (ProgressBar) findViewById(R.id.pro);
            adCenterText = (TextView) findViewById(R.id.tvadcenter);
            adCenterText.setTypeface(uiHelper.typeface);
            uiHelper.applyTextSize(adCenterText, 16);

        }catch(Exception e){
            e.printStackTrace();
        }

    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    private View.OnClickListener backClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Only the positive button reacts; any other view passed here is ignored.
            if (v == popup.positiveButton) {
                popup.dismiss();
                finish();
            }
        }
    };

    @Override
    public void finish() {
        super.finish();
        overridePendingTransition(R.anim.none, R.anim.to_righttoleft);

    }

    /**
     * Left empty so the back key cannot leave this screen; the popup's positive button is the way
     * out.
     */
    @Override
    public void onBackPressed() {

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Nulling the static handler keeps senders that check for null from reaching the views of
        // a destroyed activity.
        handler=null;
    }
}
