/*
 * Base for the Robolectric game tests. Before each test it drops the cached GamePrefs and
 * SoundManager and the static handlers, so each test builds new ones. It also gives every media
 * source a length and reports a running task whose top activity is in this app's package. idle and
 * waitUntil advance the main looper, where the activities' timers and posted work run.
 */
package com.dravavia.newspiteandmalice;

import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.content.ComponentName;
import android.content.Context;
import android.os.Looper;

import org.robolectric.RuntimeEnvironment;

import com.dravavia.util.GamePrefs;
import com.dravavia.util.SoundManager;

import org.junit.Before;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.time.Duration;
import java.util.Collections;
import java.util.function.BooleanSupplier;

/** Fresh singletons per test, and the device's part: this app is the top task, sounds have a length. */
public abstract class GameTestSupport {
    protected Context context;

    @Before
    public void setUpDevice() {
        context = RuntimeEnvironment.getApplication();
        GamePrefs.instance = null;
        SoundManager.instance = null;
        DashboardActivity.handler = null;
        PlayingActivity.handler = null;
        AdsActivity.handler = null;
        ProfileActivity.messageHandler = null;
        // Each source reports a 1000 ms duration and no prepare delay, so playback has an end.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(1000, 0));
        ActivityManager.RunningTaskInfo task = new ActivityManager.RunningTaskInfo();
        task.topActivity = new ComponentName(context.getPackageName(), "Top");
        ActivityManager manager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        shadowOf(manager).setTasks(Collections.singletonList(task));
    }

    protected GamePrefs prefs() {
        return GamePrefs.getInstance(context);
    }

    /** Runs the main looper, in step with the real clock for the game's timers, until done holds. */
    protected static void waitUntil(BooleanSupplier done, long realMillis) throws InterruptedException {
        long end = System.currentTimeMillis() + realMillis;
        while (!done.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out");
            }
            // Each pass sleeps 20 ms of real time, then advances looper time by 100 ms, so looper
            // time runs about five times faster than the real clock; the limit is checked only
            // before each pass.
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        }
    }

    protected static void idle(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }
}
