/*
 * Holds screen size and the game typeface in a lazily created singleton. Its helpers scale design
 * values given for a 1280-pixel-wide screen to the real width. Two static helpers also check
 * whether the app is in front and whether any network is connected.
 */
package com.dravavia.util;

import android.app.ActivityManager;
import android.content.Context;
import android.graphics.Typeface;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.WindowManager;
import android.widget.TextView;

public final class ScreenInfo {
    private static ScreenInfo instance = null;
    public int screenHeight;
    public int screenWidth;
    /**
     * The larger of the two screen dimensions, whichever way the device is held.
     */
    public int maxDimension;
    public Typeface typeface;

    /**
     * Metrics are read only once, so later changes in screen size are not picked up.
     */
    public static ScreenInfo getInstance(Context context) {
        if (instance == null) {
            instance = new ScreenInfo(context);
        }
        return instance;
    }

    private ScreenInfo(Context context) {
        DisplayMetrics displayMetrics = new DisplayMetrics();
        ((WindowManager)context.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay().getMetrics(displayMetrics);
        this.screenWidth = displayMetrics.widthPixels;
        this.screenHeight = displayMetrics.heightPixels;
        this.maxDimension = this.screenWidth > this.screenHeight ? this.screenWidth : this.screenHeight;
        // The typeface is loaded from assets once and shared by every caller.
        this.typeface = Typeface.createFromAsset(context.getAssets(), "fonts/cooperblack_std_italic.otf");
    }

    // Scales a value given for a 1280px-wide screen to the actual screen width.
    public final int scale(int i) {
        return i * this.screenWidth / 1280;
    }

    public final void applyTextSize(TextView textView, int i) {
        // Doubles the scaled value and sets it in pixels. For example, 15 at 1920 pixels wide
        // gives 2*15*1920/1280 = 45 px.
        textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, 2 * (i * this.screenWidth) / 1280);
    }

    public static boolean isAppInForeground(Context context){
      // Compares the package of the first running task's top activity with this app's package,
      // ignoring case.
      return ((ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE)).getRunningTasks(Integer.MAX_VALUE)
        .get(0).topActivity.getPackageName().equalsIgnoreCase(context.getPackageName());
    }

	public static boolean isNetworkConnected(Context context){
		boolean status = false;
		ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		if(cm!=null){
			NetworkInfo[] netInfo = cm.getAllNetworkInfo();
			if(netInfo!=null){
				for(int i=0; i<netInfo.length; i++){
					// Returns true as soon as any network reports CONNECTED.
					if(netInfo[i].getState()==NetworkInfo.State.CONNECTED){
						status = true;
						break;
					}
				}
			}
		}
		return status;
	}
}
