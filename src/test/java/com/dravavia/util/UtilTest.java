/*
 * Checks SoundManager's click sound against the sound preference, and NumberFormatter's compact
 * and Indian formats. The sound test clears both singletons, gives every media source a 1000 ms
 * duration so players can prepare, and reports a task whose top activity is in this package before
 * building them. It reads the player through reflection on throwCardPlayer, which the test has no
 * other way to reach.
 */
package com.dravavia.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.content.ComponentName;
import android.content.Context;
import android.media.MediaPlayer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.lang.reflect.Field;
import java.util.Collections;
import java.util.Locale;

/** The click sound and the number formats. */
@RunWith(RobolectricTestRunner.class)
public class UtilTest {

    /**
     * Reads the static throwCardPlayer field by reflection so the test can check that player's
     * state directly.
     */
    private static MediaPlayer clickPlayer() throws Exception {
        Field f = SoundManager.class.getDeclaredField("throwCardPlayer");
        f.setAccessible(true);
        return (MediaPlayer) f.get(null);
    }

    @Test
    public void clickSoundPlaysOnlyWhenSoundIsOn() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        // Clears both static singletons so that getInstance rebuilds them on this test's
        // application.
        GamePrefs.instance = null;
        SoundManager.instance = null;
        // Robolectric's MediaPlayer needs media info for a data source; this gives every source
        // 1000 ms of length and no preparation delay.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(1000, 0));
        ActivityManager.RunningTaskInfo task = new ActivityManager.RunningTaskInfo();
        task.topActivity = new ComponentName(context.getPackageName(), "Top");
        shadowOf((ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE))
                .setTasks(Collections.singletonList(task));
        GamePrefs prefs = GamePrefs.getInstance(context);
        SoundManager.getInstance(context);
        // With sound off, the click leaves the player stopped. After the key is set true, the same
        // call starts it.
        prefs.editor.putBoolean(prefs.soundKey, false).commit();
        SoundManager.playClickSound();
        assertFalse(clickPlayer().isPlaying());
        prefs.editor.putBoolean(prefs.soundKey, true).commit();
        SoundManager.playClickSound();
        assertTrue(clickPlayer().isPlaying());
        assertEquals(ShadowMediaPlayer.State.STARTED, shadowOf(clickPlayer()).getState());
        // A second click while the player is already playing leaves it playing.
        SoundManager.playClickSound();
        assertTrue(clickPlayer().isPlaying());
    }

    @Test
    public void compactFormatUsesMillionsBillionsAndIndianGrouping() {
        // Millions and billions get a suffix and at least one decimal (3000000 gives "3.0 M",
        // 1234567 gives "1.23 M"). Values below a million, such as 99999, keep plain comma
        // grouping.
        assertEquals("2.5 M", NumberFormatter.formatCompact("2500000"));
        assertEquals("3.0 M", NumberFormatter.formatCompact("3000000"));
        assertEquals("1.23 M", NumberFormatter.formatCompact("1234567"));
        assertEquals("1.0 M", NumberFormatter.formatCompact("1000000"));
        assertEquals("2.0 B", NumberFormatter.formatCompact("2000000000"));
        assertEquals("10,000", NumberFormatter.formatCompact("10000"));
        assertEquals("99,999", NumberFormatter.formatCompact("99999"));
        Locale given = Locale.getDefault();
        // German uses a decimal comma; "2.5 M" under Locale.GERMANY shows that the compact format
        // does not follow the default locale.
        Locale.setDefault(Locale.GERMANY);
        try {
            assertEquals("2.5 M", NumberFormatter.formatCompact("2500000"));
        } finally {
            Locale.setDefault(given);
        }
        // The host JVM's java.text groups en-IN by threes (device ICU gives "12,34,567"): check
        // only that the symbol, decimals and spaces are gone and the digits kept.
        String indian = NumberFormatter.formatIndianCurrency("1234567");
        // With the commas removed the digits are exactly the input, and the pattern accepts groups
        // of two or three, which covers both JVM and device grouping.
        assertEquals("1234567", indian.replace(",", ""));
        assertTrue(indian, indian.matches("\\d{1,3}(,\\d{2,3})+"));
        assertEquals("0", NumberFormatter.formatIndianCurrency("0"));
    }
}
