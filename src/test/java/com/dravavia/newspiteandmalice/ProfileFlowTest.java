/*
 * Drives the profile screens under Robolectric: opening the profile from the dashboard, the name
 * editor, the image editor with its gallery and camera sources, the free-chips ad and the result
 * screen. The profile helper builds a dashboard, clicks its user holder and takes the
 * storage-permission request off the started list, so later started-activity checks see only what
 * the test triggers. Image tests follow the pick or capture intent, then cropAndReturn runs the
 * crop screen on the intent the profile started and feeds its result back. Result-screen tests put
 * a recording Handler in the static PlayingActivity.handler, and clearHandlers resets it after
 * each test.
 */
package com.dravavia.newspiteandmalice;

import static com.dravavia.newspiteandmalice.AppFlowTest.click;
import static com.dravavia.newspiteandmalice.AppFlowTest.dialogText;
import static com.dravavia.newspiteandmalice.AppFlowTest.open;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.View;

import com.dravavia.util.GamePrefs;
import com.spiteandmalice.claasicspiteandmalice.R;

import eu.janmuller.android.simplecropimage.CropImage;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** Profile, edit name, edit image, earn chips, result. */
@RunWith(RobolectricTestRunner.class)
public class ProfileFlowTest extends GameTestSupport {
    /**
     * Holds the what codes of the messages that reach PlayingActivity.handler, in arrival order;
     * the result-screen tests compare it with the codes they expect.
     */
    private final List<Integer> gameCodes = new ArrayList<>();

    /**
     * PlayingActivity.handler is static, so without this reset a handler set by one test would
     * still receive messages in the next.
     */
    @After
    public void clearHandlers() {
        PlayingActivity.handler = null;
    }

    private ProfileActivity profile() {
        // The flag is static, so it is set explicitly here rather than left at whatever an earlier
        // test set.
        DashboardActivity.clickEnabled = true;
        DashboardActivity dash = Robolectric.buildActivity(DashboardActivity.class).setup().get();
        click(dash.userHolder);
        ProfileActivity profile = open(dash, ProfileActivity.class);
        // The storage permission was asked at start; take that request off the started list.
        assertEquals("android.content.pm.action.REQUEST_PERMISSIONS", shadowOf(profile).getNextStartedActivity().getAction());
        return profile;
    }

    /**
     * Encodes a blank 40x20 bitmap as PNG. The same bytes serve as the gallery content stream and
     * as the file the camera writes.
     */
    private static byte[] png() {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        Bitmap.createBitmap(40, 20, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        return out.toByteArray();
    }

    /** Runs the crop screen on the intent the profile started, and hands its result back. */
    private void cropAndReturn(ProfileActivity profile) {
        // The caller has already taken the gallery or camera intent off the list, so the next
        // started-for-result intent must be the crop, with request code 3.
        ShadowActivity.IntentForResult crop = shadowOf(profile).getNextStartedActivityForResult();
        assertEquals(CropImage.class.getName(), crop.intent.getComponent().getClassName());
        assertEquals(3, crop.requestCode);
        // The crop screen is pointed at the temp file the profile filled from the gallery stream
        // or the camera output.
        assertEquals(profile.tempPhotoFile.getPath(), crop.intent.getStringExtra("image-path"));
        // setup runs the crop activity's lifecycle. It must end with RESULT_OK and a result intent
        // holding the saved image path.
        CropImage cropper = Robolectric.buildActivity(CropImage.class, crop.intent).setup().get();
        assertEquals(Activity.RESULT_OK, shadowOf(cropper).getResultCode());
        // Delivers the crop's code and data to the profile as if the crop screen had returned,
        // which makes the profile save and show the picture.
        shadowOf(profile).receiveResult(crop.intent, shadowOf(cropper).getResultCode(), shadowOf(cropper).getResultIntent());
        // The stored picture path must be exactly the path the crop reported, and that file must
        // exist on disk.
        String saved = prefs().getProfilePicture();
        assertEquals(shadowOf(cropper).getResultIntent().getStringExtra("image-path"), saved);
        assertTrue(new File(saved).isFile());
        assertNotNull(profile.resultImage.getDrawable());
    }

    @Test
    public void profileShowsPlayerAndOpensEditorsAndFreeChips() {
        ProfileActivity profile = profile();
        // Building the profile asked for write-storage permission alone.
        assertArrayEquals(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                shadowOf(profile).getLastRequestedPermission().requestedPermissions);
        // A player with no saved name, picture or chip change sees the user_img resource, "Guest"
        // and 10,000 chips with grouping.
        assertEquals(R.drawable.user_img, shadowOf(profile.resultImage.getDrawable()).getCreatedFromResId());
        assertEquals("Guest", profile.nameText.getText().toString());
        assertEquals("Total Chips = 10,000", profile.chipsText.getText().toString());
        profile.editNameIcon.performClick();
        open(profile, EditNameActivity.class);
        profile.editImageIcon.performClick();
        open(profile, EditImageActivity.class);
        profile.freeChipsButton.performClick();
        open(profile, AdsActivity.class);
    }

    @Test
    public void freeChipsWithoutNetworkAsksToCheckConnection() {
        ProfileActivity profile = profile();
        // With the network off, the free-chips click shows the connection message and starts no
        // activity.
        AppFlowTest.noNetwork(context);
        profile.freeChipsButton.performClick();
        assertEquals("Please check your internet connection and try again!", dialogText());
        assertNull(shadowOf(profile).getNextStartedActivity());
    }

    @Test
    public void refusedPermissionOffersRetryNoDismissesYesAsksAgain() {
        ProfileActivity profile = profile();
        String[] perms = {Manifest.permission.WRITE_EXTERNAL_STORAGE};
        int[] denied = {PackageManager.PERMISSION_DENIED};
        // A granted result on request code 1 raises no dialog; only a denial leads to the retry
        // prompt.
        profile.onRequestPermissionsResult(1, perms, new int[]{PackageManager.PERMISSION_GRANTED});
        assertNull(dialogText());
        profile.onRequestPermissionsResult(1, perms, denied);
        assertEquals("This permission is required to change your profile image.\nWant to try again?", dialogText());
        // The neutral button is the "try again" choice, so it must be shown on this dialog.
        assertEquals(View.VISIBLE, profile.dialogHelper.neutralButton.getVisibility());
        Object first = shadowOf(profile).getLastRequestedPermission();
        // Answering No closes the dialog without asking again: the last requested permission is
        // still the first request.
        profile.dialogHelper.negativeButton.performClick();
        assertNull(dialogText());
        assertEquals(first, shadowOf(profile).getLastRequestedPermission());
        profile.onRequestPermissionsResult(1, perms, denied);
        // Answering try again closes the dialog and makes a new request, a different object with
        // the same code 1 and the same permission list.
        profile.dialogHelper.neutralButton.performClick();
        assertNull(dialogText());
        ShadowActivity.PermissionsRequest again = shadowOf(profile).getLastRequestedPermission();
        assertNotSame(first, again);
        assertEquals(1, again.requestCode);
        assertArrayEquals(perms, again.requestedPermissions);
    }

    @Test
    public void editNameSavesTrimmedNameAndFinishes() {
        // The editor is built on its own, without a profile, and starts from the stored name.
        EditNameActivity edit = Robolectric.buildActivity(EditNameActivity.class).setup().get();
        assertEquals("Guest", edit.nameInput.getText().toString());
        // The spaces around the name are trimmed before the name is saved.
        edit.nameInput.setText("  Ann Lee  ");
        edit.okButton.performClick();
        assertEquals("Ann Lee", prefs().getName());
        assertTrue(edit.isFinishing());
    }

    @Test
    public void editNameRefusesEmptyName() {
        EditNameActivity edit = Robolectric.buildActivity(EditNameActivity.class).setup().get();
        // A name of spaces alone trims to empty and is refused. The name key stays absent from the
        // prefs, the field is cleared to "" and the editor stays open until the dialog's positive
        // button is pressed.
        edit.nameInput.setText("   ");
        edit.okButton.performClick();
        assertEquals("Please enter valid name.", dialogText());
        assertFalse(prefs().preferences.contains(prefs().nameKey));
        assertEquals("", edit.nameInput.getText().toString());
        assertFalse(edit.isFinishing());
        edit.dialogs.positiveButton.performClick();
        assertNull(dialogText());
    }

    @Test
    public void galleryPickIsCopiedCroppedAndSavedAsProfilePicture() {
        ProfileActivity profile = profile();
        profile.editImageIcon.performClick();
        EditImageActivity edit = open(profile, EditImageActivity.class);
        // The gallery choice closes the editor at once. After idle(10) the pick intent appears on
        // the profile with request code 1, not on the editor.
        edit.galleryButton.performClick();
        assertTrue(edit.isFinishing());
        idle(10);
        ShadowActivity.IntentForResult pick = shadowOf(profile).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_PICK, pick.intent.getAction());
        assertEquals(1, pick.requestCode);
        // The content resolver serves the PNG bytes for this Uri. The profile copies them into
        // tempPhotoFile, and the length check shows nothing was lost or added.
        Uri uri = Uri.parse("content://media/external/images/media/7");
        byte[] image = png();
        shadowOf(context.getContentResolver()).registerInputStream(uri, new ByteArrayInputStream(image));
        shadowOf(profile).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(uri));
        assertEquals(image.length, profile.tempPhotoFile.length());
        cropAndReturn(profile);
    }

    @Test
    public void cameraShotIsCroppedAndSaved() throws Exception {
        // External storage is marked mounted before the profile is built, so the camera flow runs
        // with storage available.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        ProfileActivity profile = profile();
        // The editor is built directly here, yet the capture intent is looked for among the
        // profile's started intents.
        EditImageActivity edit = Robolectric.buildActivity(EditImageActivity.class).setup().get();
        edit.cameraButton.performClick();
        idle(10);
        ShadowActivity.IntentForResult shot = shadowOf(profile).getNextStartedActivityForResult();
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, shot.intent.getAction());
        // Capture uses request code 2, distinct from pick (1) and crop (3), which lets the profile
        // tell the three results apart.
        assertEquals(2, shot.requestCode);
        // the camera writes where it was told to
        Uri output = shot.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        try (FileOutputStream out = new FileOutputStream(output.getPath())) {
            out.write(png());
        }
        shadowOf(profile).receiveResult(shot.intent, Activity.RESULT_OK, null);
        cropAndReturn(profile);
    }

    @Test
    public void earnChipsAdLoadsClosesAddsHundredAndOkFinishes() {
        DashboardActivity.clickEnabled = true;
        DashboardActivity dash = Robolectric.buildActivity(DashboardActivity.class).setup().get();
        // This dashboard view opens the ads screen directly. idle(100) lets the ad load and close.
        click(dash.privateImage);
        AdsActivity ads = open(dash, AdsActivity.class);
        idle(100);
        // Once the ad is done the center layout is hidden, 100 chips are added (10,000 becomes
        // 10,100) and the confirmation dialog is shown. Its OK button finishes the screen.
        assertEquals(View.INVISIBLE, ads.centerLayout.getVisibility());
        assertEquals(10100, prefs().getChips());
        assertEquals("Chips Added in your account...!", dialogText());
        ads.popup.positiveButton.performClick();
        assertTrue(ads.isFinishing());
    }

    @Test
    public void resultShowsWonLostDrawTexts() {
        // With boot 500 and 4000 chips stored, a win shows 1000 (twice the boot), a loss shows 500
        // (the boot) and every total shows the stored 4000 unchanged.
        GamePrefs p = prefs();
        p.setBoot(500);
        p.setChips(4000);
        String[][] expected = {
                {"Congratulations!", "You Won", "Win Chips = 1000", "Total Chips = 4000"},
                {"Oh No!", "You Lose", "Lose Chips = 500", "Remaining Chips = 4000"},
                {"Oops!", "Game is draw", "Total Chips = 4000", "Try again with new game!"}};
        // States 1, 2 and 3 are win, lose and draw; expected[state - 1] picks the matching row of
        // four texts.
        for (int state = 1; state <= 3; state++) {
            Intent intent = new Intent(context, ResultActivity.class).putExtra("state", state);
            ResultActivity r = Robolectric.buildActivity(ResultActivity.class, intent).setup().get();
            String[] e = expected[state - 1];
            assertEquals(e[0], r.titleText.getText().toString());
            assertEquals(e[1], r.subtitleText.getText().toString());
            assertEquals(e[2], r.detailText1.getText().toString());
            assertEquals(e[3], r.detailText2.getText().toString());
        }
    }

    @Test
    public void resultContinueWithEnoughChipsStartsNextRound() {
        PlayingActivity.handler = new Handler(Looper.getMainLooper(), m -> gameCodes.add(m.what));
        // Chips equal to the boot (500 each) are enough: continue sends code 3 and the result
        // screen finishes.
        prefs().setBoot(500);
        prefs().setChips(500);
        ResultActivity r = Robolectric.buildActivity(ResultActivity.class).setup().get();
        r.continueButton.performClick();
        idle(10);
        assertEquals(Arrays.asList(3), gameCodes);
        assertTrue(r.isFinishing());
    }

    @Test
    public void resultContinueShortOfBootLeavesGameAndDashboardWarns() {
        DashboardActivity.clickEnabled = true;
        // The dashboard is built first because it is where the insufficient-chips warning is
        // expected to show.
        Robolectric.buildActivity(DashboardActivity.class).setup();
        PlayingActivity.handler = new Handler(Looper.getMainLooper(), m -> gameCodes.add(m.what));
        // 1499 chips against a boot of 1500 is one short. Continue then sends code 2, the same
        // code as leaving, and the dashboard shows the warning, whose text ends with a space.
        prefs().setBoot(1500);
        prefs().setChips(1499);
        ResultActivity r = Robolectric.buildActivity(ResultActivity.class).setup().get();
        r.continueButton.performClick();
        idle(10);
        assertEquals(Arrays.asList(2), gameCodes);
        assertEquals("You have insufficient chips to continue the game...! ", dialogText());
        assertTrue(r.isFinishing());
    }

    @Test
    public void resultOtherButtonLeavesGame() {
        PlayingActivity.handler = new Handler(Looper.getMainLooper(), m -> gameCodes.add(m.what));
        ResultActivity r = Robolectric.buildActivity(ResultActivity.class).setup().get();
        // The exit button sends code 2 without any chips set up, so leaving does not depend on the
        // balance.
        r.exitButton.performClick();
        idle(10);
        assertEquals(Arrays.asList(2), gameCodes);
        assertTrue(r.isFinishing());
    }
}
