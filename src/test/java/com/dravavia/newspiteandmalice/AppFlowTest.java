/*
 * Drives the app's screens under Robolectric from a cold start. Each test checks which activity an
 * action opens, what the newest popup says and what lands in the saved prefs. open takes the
 * intent the previous activity fired and builds the target from that intent, so extras such as
 * "fp" arrive as sent. The dashboard and game handlers are static, so captureHandlers swaps in
 * recorders that only collect message codes, and the statics are reset around each test. click
 * lets a second of queued main-looper work run before it clicks.
 */
package com.dravavia.newspiteandmalice;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.TextView;

import com.spiteandmalice.claasicspiteandmalice.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNetworkInfo;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** Splash, dashboard, quick play, tables, settings, rules, from the app's own start. */
@RunWith(RobolectricTestRunner.class)
public class AppFlowTest extends GameTestSupport {
    /**
     * Codes that reached the game's handler, in arrival order, once captureHandlers has installed
     * its recorder; dashCodes does the same for the dashboard.
     */
    private final List<Integer> gameCodes = new ArrayList<>();
    private final List<Integer> dashCodes = new ArrayList<>();

    @Before
    public void resetStatics() {
        DashboardActivity.clickEnabled = true;
        PlayingActivity.handler = null;
    }

    @After
    public void clearHandlers() {
        PlayingActivity.handler = null;
    }

    /**
     * Gives null when there is no dialog or the latest one has been dismissed, so
     * assertNull(dialogText()) checks that a popup closed.
     */
    static String dialogText() {
        Dialog d = ShadowDialog.getLatestDialog();
        return d != null && d.isShowing() ? ((TextView) d.findViewById(R.id.alertcontent)).getText().toString() : null;
    }

    /**
     * getNextStartedActivity removes the intent from the queue, so each call checks a fresh start;
     * building from that same intent hands the target any extras the caller set.
     */
    static <T extends Activity> T open(Activity from, Class<T> cls) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertNotNull("nothing started", intent);
        assertEquals(cls.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(cls, intent).setup().get();
    }

    /**
     * The second of looper time lets pending delayed work run first; performClick returns true
     * only when a click listener ran, so a view that ignores clicks fails here.
     */
    static void click(View v) {
        idle(1000);
        assertTrue(v.performClick());
    }

    /** Every network the device reports is disconnected. */
    static void noNetwork(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // Overwrites each type already in the shadow's list, so the number of networks stays the
        // same and only their state changes.
        for (NetworkInfo info : cm.getAllNetworkInfo()) {
            shadowOf(cm).setNetworkInfo(info.getType(), ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.DISCONNECTED,
                    info.getType(), 0, true, NetworkInfo.State.DISCONNECTED));
        }
    }

    private DashboardActivity dashboard() {
        return Robolectric.buildActivity(DashboardActivity.class).setup().get();
    }

    private void captureHandlers() {
        // The recorders keep m.what and do nothing else, so a settings action is seen only as the
        // code it sends.
        PlayingActivity.handler = new Handler(Looper.getMainLooper(), m -> gameCodes.add(m.what));
        DashboardActivity.handler = new Handler(Looper.getMainLooper(), m -> dashCodes.add(m.what));
    }

    @Test
    public void splashShowsLogoLoadsAdDropsOutAndOpensDashboard() {
        // Cleared first, so the assertNotNull below proves the splash itself created the
        // interstitial.
        InterstitialHelper.interstitialAd = null;
        GameSplashActivity splash = Robolectric.buildActivity(GameSplashActivity.class).setup().get();
        assertEquals(R.drawable.splash_logo, shadowOf(splash.logoView.getDrawable()).getCreatedFromResId());
        assertNotNull(InterstitialHelper.interstitialAd);
        // Nothing starts at first; after three seconds of looper time the dashboard has been
        // started and the splash is finishing.
        assertNull(shadowOf(splash).getNextStartedActivity());
        idle(3000);
        DashboardActivity dash = open(splash, DashboardActivity.class);
        assertTrue(splash.isFinishing());
        assertEquals("Guest", dash.userNameText.getText().toString());

        // Back while the logo drops out: the splash closes and no dashboard follows.
        GameSplashActivity left = Robolectric.buildActivity(GameSplashActivity.class).setup().get();
        // Posted 1000 ms into a 3000 ms run, the same span that opened the dashboard above.
        new Handler(Looper.getMainLooper()).postDelayed(left::onBackPressed, 1000);
        idle(3000);
        assertTrue(left.isFinishing());
        assertNull(shadowOf(left).getNextStartedActivity());
    }

    @Test
    public void dashboardGrantsTenThousandOnceAndShowsName() {
        // Fresh prefs from setUpDevice give the first dashboard its 10,000; a second dashboard
        // keeps a stored 2,500,000 instead of granting again, and shows it as "2.5 M".
        DashboardActivity first = dashboard();
        assertEquals("Guest", first.userNameText.getText().toString());
        assertEquals("10,000", first.chipText.getText().toString());
        assertEquals(R.drawable.user_img, shadowOf(first.userImage.getDrawable()).getCreatedFromResId());
        prefs().setChips(2500000);
        DashboardActivity second = dashboard();
        assertEquals(2500000, prefs().getChips());
        assertEquals("2.5 M", second.chipText.getText().toString());
    }

    @Test
    public void backAsksToLeaveNoStaysYesFinishes() {
        DashboardActivity dash = dashboard();
        dash.onBackPressed();
        assertEquals("Are you sure want to leave the game?", dialogText());
        // The negative button only closes the popup; the neutral button closes it and finishes the
        // dashboard.
        click(dash.popup.negativeButton);
        assertNull(dialogText());
        assertFalse(dash.isFinishing());
        dash.onBackPressed();
        click(dash.popup.neutralButton);
        assertNull(dialogText());
        assertTrue(dash.isFinishing());
    }

    @Test
    public void handlerCodesShowTheirNotices() {
        dashboard();
        String[][] cases = {
                {"101", "You haven't take continues turn twice so we sent you on home screen."},
                {"1", "Are you sure want to leave the game?"},
                {"1919", "You have insufficient chips to continue the game...! "}};
        // Each row pairs a message code with the popup text it must raise; idle(10) lets the
        // handler run before the text is read.
        for (String[] c : cases) {
            DashboardActivity.handler.sendEmptyMessage(Integer.parseInt(c[0]));
            idle(10);
            assertEquals(c[1], dialogText());
        }
    }

    @Test
    public void quickPlayPicksBootTierAndOpensGame() {
        DashboardActivity dash = dashboard();
        // Pairs of stored chips and expected boot, tried on both sides of each edge: above 20,000
        // gives 1,500, 10,001 to 20,000 gives 1,000, 5,001 to 10,000 gives 500, 1,001 to 5,000
        // gives 200, and 100 to 1,000 gives 100; for example 20,001 gives 1,500 but 20,000 gives
        // 1,000.
        long[][] tiers = {{10000, 500}, {20001, 1500}, {20000, 1000}, {10001, 1000}, {5001, 500},
                {5000, 200}, {1001, 200}, {1000, 100}, {100, 100}};
        for (long[] t : tiers) {
            prefs().setChips(t[0]);
            click(dash.playImage);
            assertEquals("chips " + t[0], t[1], prefs().getBoot());
            Intent intent = shadowOf(dash).getNextStartedActivity();
            assertEquals(PlayingActivity.class.getName(), intent.getComponent().getClassName());
        }
    }

    @Test
    public void quickPlayUnderHundredChipsShowsNotEnoughChips() {
        DashboardActivity dash = dashboard();
        // 99 is one under the lowest tier, so no game starts and the boot keeps the 0 it has in
        // fresh prefs.
        prefs().setChips(99);
        click(dash.playImage);
        assertEquals("You have not enough chips.\nYou can earn free chips by pressing\n\"Earn Chips\" button...!", dialogText());
        assertNull(shadowOf(dash).getNextStartedActivity());
        assertEquals(0, prefs().getBoot());
        click(dash.popup.positiveButton);
        assertNull(dialogText());
    }

    @Test
    public void privateImageWithoutNetworkAsksToCheckConnection() {
        DashboardActivity dash = dashboard();
        noNetwork(context);
        click(dash.privateImage);
        assertEquals("Please check your internet connection and try again!", dialogText());
        assertNull(shadowOf(dash).getNextStartedActivity());
    }

    @Test
    public void playOnTableHasSevenRowsSelectOpensGameOrRefuses() {
        DashboardActivity dash = dashboard();
        click(dash.tableImage);
        PlayOnTableActivity table = open(dash, PlayOnTableActivity.class);
        ListAdapter adapter = table.tableList.getAdapter();
        // Row 3 asks 12,000 chips, more than the 10,000 the new dashboard granted, so its select
        // refuses and the list stays open; row 2 is taken and sets the boot to 1,000.
        assertEquals(7, adapter.getCount());
        View row3 = adapter.getView(3, null, table.tableList);
        assertEquals("1,200", ((TextView) row3.findViewById(R.id.tvbet)).getText().toString());
        assertEquals("12,000", ((TextView) row3.findViewById(R.id.tvchip)).getText().toString());
        row3.findViewById(R.id.btnselect).performClick();
        assertEquals("You have not enough chips.", dialogText());
        assertFalse(table.isFinishing());
        adapter.getView(2, null, table.tableList).findViewById(R.id.btnselect).performClick();
        assertEquals(1000, prefs().getBoot());
        // the game's countdown timer would otherwise run on into later tests
        open(table, PlayingActivity.class).stopRound();
        assertTrue(table.isFinishing());
    }

    @Test
    public void playOnTableCloseFinishes() {
        PlayOnTableActivity table = Robolectric.buildActivity(PlayOnTableActivity.class).setup().get();
        table.closeButton.performClick();
        assertTrue(table.isFinishing());
    }

    @Test
    public void settingsToggleSoundOpenRulesAndRulesListCloses() {
        DashboardActivity dash = dashboard();
        click(dash.settingButton);
        SettingActivity settings = open(dash, SettingActivity.class);
        // Sound starts on; the row and the checkbox each flip it, and after each flip the saved
        // flag and the box agree.
        assertTrue(settings.soundCheckBox.isChecked());
        click(settings.soundRow);
        assertFalse(prefs().isSoundEnabled());
        assertFalse(settings.soundCheckBox.isChecked());
        click(settings.soundCheckBox);
        assertTrue(prefs().isSoundEnabled());
        assertTrue(settings.soundCheckBox.isChecked());
        click(settings.helpRow);
        GameRulesActivity rules = open(settings, GameRulesActivity.class);
        assertTrue(settings.isFinishing());
        assertEquals(24, rules.contentLayout.getChildCount());
        rules.closeButton.performClick();
        assertTrue(rules.isFinishing());
    }

    @Test
    public void settingsShowsSavedSoundOffAndCloses() {
        // commit writes synchronously, so the flag is stored before the settings screen reads it.
        prefs().editor.putBoolean(prefs().soundKey, false).commit();
        SettingActivity settings = Robolectric.buildActivity(SettingActivity.class).setup().get();
        assertFalse(settings.soundCheckBox.isChecked());
        click(settings.closeButton);
        assertTrue(settings.isFinishing());
    }

    @Test
    public void settingsExitTellsGameWhenFromGameElseDashboard() {
        captureHandlers();
        // The "fp" extra marks settings as opened from the game. Exit then sends code 1 to the
        // game's handler only; without the extra, code 1 goes to the dashboard's. The lists keep
        // earlier codes, so the second check still sees the game's single 1.
        Intent fromGame = new Intent(context, SettingActivity.class).putExtra("fp", true);
        SettingActivity inGame = Robolectric.buildActivity(SettingActivity.class, fromGame).setup().get();
        click(inGame.exitRow);
        idle(10);
        assertTrue(inGame.isFinishing());
        assertEquals(Arrays.asList(1), gameCodes);
        assertEquals(Arrays.asList(), dashCodes);
        SettingActivity onDash = Robolectric.buildActivity(SettingActivity.class).setup().get();
        click(onDash.exitRow);
        idle(10);
        assertTrue(onDash.isFinishing());
        assertEquals(Arrays.asList(1), gameCodes);
        assertEquals(Arrays.asList(1), dashCodes);
    }

    @Test
    public void settingsRestartStartsNextRoundOnlyFromGame() {
        captureHandlers();
        SettingActivity onDash = Robolectric.buildActivity(SettingActivity.class).setup().get();
        // From the dashboard, restart only finishes settings and sends no code to either handler;
        // from the game it sends 3 to the game alone.
        click(onDash.restartRow);
        idle(10);
        assertTrue(onDash.isFinishing());
        assertEquals(Arrays.asList(), gameCodes);
        Intent fromGame = new Intent(context, SettingActivity.class).putExtra("fp", true);
        SettingActivity inGame = Robolectric.buildActivity(SettingActivity.class, fromGame).setup().get();
        click(inGame.restartRow);
        idle(10);
        assertTrue(inGame.isFinishing());
        assertEquals(Arrays.asList(3), gameCodes);
        assertEquals(Arrays.asList(), dashCodes);
    }
}
