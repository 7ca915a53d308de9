/*
 * Plays the card-throw sound for clicks, using MediaPlayers held in static fields. getInstance
 * must run first, because it sets the shared context and prefs that playClickSound uses. The sound
 * plays only when it is enabled in GamePrefs, the keyguard is not restricting input, and this
 * app's package owns the top task.
 */
package com.dravavia.util;

import android.app.ActivityManager;
import android.app.KeyguardManager;
import android.content.Context;
import android.media.MediaPlayer;

import com.spiteandmalice.claasicspiteandmalice.R;

public final class SoundManager {
    public static SoundManager instance = null;
    private static String TAG = "Game Music";
    private static Context context;
    private static GamePrefs prefs;
    private static MediaPlayer throwCardPlayer;
    private static MediaPlayer throwCardPlayer2;
    private static MediaPlayer winnerPlayer;
    private static MediaPlayer winnerPlayer2;
    private static MediaPlayer playWinnerPlayer;

    private SoundManager(Context c) {
        try {
            // context and prefs are static, so the first caller's context is kept for the life of
            // the instance.
            context = c;
            prefs = GamePrefs.getInstance(c);
            throwCardPlayer = MediaPlayer.create(c, R.raw.throw_card);
            throwCardPlayer2 = MediaPlayer.create(c, R.raw.throw_card);
            winnerPlayer = MediaPlayer.create(c, R.raw.final_winner);
            winnerPlayer2 = MediaPlayer.create(c, R.raw.final_winner);
            playWinnerPlayer = MediaPlayer.create(c, R.raw.play_winner);
        }
        catch (Exception e) {
            Logger.log(TAG, "Constructor == EXP == " + e);
        }
    }

    /**
     * Only the first call creates the players; later contexts are ignored.
     */
    public static SoundManager getInstance(Context c) {
        if (instance == null) {
            context = c;
            instance = new SoundManager(c);
        }
        return instance;
    }

    public static void playClickSound() {
        if (prefs.isSoundEnabled()) {
            KeyguardManager km = (KeyguardManager) context.getSystemService(Context.KEYGUARD_SERVICE);
            if (!km.inKeyguardRestrictedInputMode()) {
                ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
                // The first running task is taken as the foreground one.
                ActivityManager.RunningTaskInfo topTask = am.getRunningTasks(Integer.MAX_VALUE).get(0);
                if (topTask.topActivity.getPackageName().equalsIgnoreCase(context.getPackageName())) {
                    try {
                        // A sound already playing is stopped and its player replaced, so a rapid
                        // second click restarts the sound from the beginning.
                        if (throwCardPlayer.isPlaying()) {
                            throwCardPlayer.stop();
                            throwCardPlayer.release();
                            throwCardPlayer = MediaPlayer.create(context, R.raw.throw_card);
                        }
                        throwCardPlayer.start();
                        return;
                    }
                    catch (Exception e) {
                        // The player is released and recreated so the next call has a fresh one.
                        // The failed sound is not played.
                        if (throwCardPlayer != null) {
                            throwCardPlayer.release();
                        }
                        throwCardPlayer = MediaPlayer.create(context, R.raw.throw_card);
                        Logger.log(TAG, "clickSound " + e);
                    }
                }
            }
        }
    }
}
