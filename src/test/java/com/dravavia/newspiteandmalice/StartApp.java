/*
 * Launches whatever activity the package manager names as the app's launch entry and lets 3000 ms
 * of scheduled work run. It then builds the dashboard from the next intent the splash started and
 * prints the player name, the chip text and whether the splash has finished. It asserts nothing;
 * its output is the walkthrough.
 */
package com.dravavia.newspiteandmalice;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * Starts the app as the launcher does, under Robolectric, and follows it until the dashboard
 * shows: mvn -B -q test -Dtest=StartApp
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp extends GameTestSupport {

    @Test
    public void start() throws Exception {
        Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        // The first screen is found from the launch intent rather than named, so the run follows
        // whatever the manifest declares.
        Class<? extends Activity> first = Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class);
        Activity splash = Robolectric.buildActivity(first, launch).setup().get();
        System.out.println("Started " + first.getSimpleName());
        // If the splash has started nothing by the time this wait ends, next is null and the
        // dashboard is built without an intent.
        idle(3000);
        Intent next = shadowOf(splash).getNextStartedActivity();
        DashboardActivity dashboard = Robolectric.buildActivity(DashboardActivity.class, next).setup().get();
        System.out.println("Dashboard shows: player " + dashboard.userNameText.getText()
                + ", chips " + dashboard.chipText.getText() + (splash.isFinishing() ? "; the splash has closed" : ""));
    }
}
