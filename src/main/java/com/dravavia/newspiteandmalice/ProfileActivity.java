/*
 * Shows the player's profile screen, with picture, name and chip total, and links to the name and
 * image editors and to the free-chips ad screen. It also runs a pick-and-crop flow: the static
 * handler takes message 5 (camera, request 2) or 6 (gallery, request 1), both of which place an
 * image in tempPhotoFile. startCrop then hands that path to CropImage (request 3), and the cropped
 * path is saved in GamePrefs and shown. onResume rereads the picture, name and chips each time the
 * screen comes back. View sizes come from a 1280-wide design through setScaledSize, which writes
 * the shared scaledWidth and scaledHeight fields that are read right after each call.
 */
package com.dravavia.newspiteandmalice;

import android.Manifest;
import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.support.v4.app.ActivityCompat;
import android.view.Gravity;
import android.view.View;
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

import eu.janmuller.android.simplecropimage.CropImage;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class ProfileActivity extends Activity implements View.OnClickListener {

    /**
     * Output of setScaledSize. Each call overwrites both values, so read them before the next
     * call.
     */
    int scaledWidth, scaledHeight;
    ScreenInfo scaler;
    GamePrefs prefs;
    Button freeChipsButton;
    ImageView editImageIcon, editNameIcon;
    TextView nameText, chipsText;
    LinearLayout nameHolder;
    ImageView topLine;
    FrameLayout imageHolder;
    CircleImageView resultImage;
    /**
     * Staging file shared by the camera capture, the gallery copy and the crop step.
     */
    File tempPhotoFile;
    SoundManager soundPlayer;
    AlertDialogHelper dialogHelper;
    /**
     * Public and static so code outside this activity can post 5 or 6 to it. Each onCreate
     * replaces it with a handler bound to the newest instance.
     */
    public static Handler messageHandler;
    /**
     * The request code of the storage permission request, matched in onRequestPermissionsResult.
     */
    private final int permissionRequestCode = 1;
    private String logTag = "DEVTAG";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.profile_screen);
        scaler = ScreenInfo.getInstance(this);
        soundPlayer = SoundManager.getInstance(this);
        prefs = GamePrefs.getInstance(this);
        dialogHelper = new AlertDialogHelper(this, this);
        // Uses external storage only when it is mounted and otherwise falls back to the app's
        // private files directory. The camera and crop branches repeat this same check.
        if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
            tempPhotoFile = new File(Environment.getExternalStorageDirectory(), "temp_photo.jpg");
        } else {
            tempPhotoFile = new File(this.getFilesDir(), "temp_photo.jpg");
        }

        // 5 opens the camera, 6 opens the gallery picker
        messageHandler = new Handler(new Handler.Callback() {
            @Override
            public boolean handleMessage(Message msg) {
                switch (msg.what) {
                    case 5:
                        Intent imageCaptureIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                        try {
                            // uri stays null when storage is not mounted, so the camera is given
                            // no output file. onActivityResult then skips cropping for request 2.
                            Uri uri = null;
                            if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
                                uri = Uri.fromFile(tempPhotoFile);
                            }
                            imageCaptureIntent.putExtra(
                                    android.provider.MediaStore.EXTRA_OUTPUT, uri);
                            imageCaptureIntent.putExtra("return-data", true);
                            // Result code 2 goes straight to startCrop on tempPhotoFile when storage
                            // is mounted.
                            startActivityForResult(imageCaptureIntent, 2);
                        } catch (ActivityNotFoundException e) {
                            // When no camera app is present, the error is only logged and nothing
                            // is shown to the user.
                            e.printStackTrace();
                        }
                        break;
                    case 6:
                        Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                        try {
                            // The picked content URI comes back to onActivityResult under request
                            // code 1.
                            startActivityForResult(intent, 1);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        break;
                }
                // Returning false lets the message fall through to Handler.handleMessage, which
                // has no override here.
                return false;
            }
        });

        Logger.log(logTag,"checkForPermission call");

        // Runtime permission prompts exist only from API 23 on. Earlier versions grant the
        // permission at install, so nothing is requested there.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            String[] permissions = new String[]{
                    Manifest.permission.WRITE_EXTERNAL_STORAGE
            };

            // The request is only made when the permission is missing. The user's answer arrives
            // in onRequestPermissionsResult with permissionRequestCode.
            if(ActivityCompat.checkSelfPermission(this,Manifest.permission.WRITE_EXTERNAL_STORAGE)!= PackageManager.PERMISSION_GRANTED){
                ActivityCompat.requestPermissions(this,permissions,permissionRequestCode);
            }
        }

        nameHolder = (LinearLayout) findViewById(R.id.llnmholder);
        nameText = (TextView) findViewById(R.id.tvnm);
        editNameIcon = (ImageView) findViewById(R.id.ivedtnm);
        topLine = (ImageView) findViewById(R.id.ivtopline);
        imageHolder = (FrameLayout) findViewById(R.id.frmimgholder);
        resultImage = (CircleImageView) findViewById(R.id.ivresult_img);
        editImageIcon = (ImageView) findViewById(R.id.ivedtimg);
        chipsText = (TextView) findViewById(R.id.tvtotchip);
        freeChipsButton = (Button) findViewById(R.id.btnfreechip);

        setScaledSize(50, 50);
        // These edits change each view's existing LayoutParams object in onCreate, before the
        // first layout pass, so no setLayoutParams call follows.
        LinearLayout.LayoutParams editNameParams = (LinearLayout.LayoutParams) editNameIcon.getLayoutParams();
        editNameParams.width = scaledWidth;
        editNameParams.height = scaledHeight;
        editNameParams.leftMargin = scaler.scale(10);

        // On a 1920-wide screen: width 1920*897/1280 = 1345 (truncated), height 1345*28/897 = 41.
        setScaledSize(897, 28);
        LinearLayout.LayoutParams topLineParams = (LinearLayout.LayoutParams) topLine.getLayoutParams();
        topLineParams.width = scaledWidth;
        topLineParams.height = scaledHeight;
        topLineParams.topMargin = scaler.scale(10);

        LinearLayout.LayoutParams imageHolderParams = (LinearLayout.LayoutParams) imageHolder.getLayoutParams();
        imageHolderParams.topMargin = scaler.scale(10);

        setScaledSize(200, 200);
        FrameLayout.LayoutParams imageParams = (FrameLayout.LayoutParams) resultImage.getLayoutParams();
        imageParams.width = scaledWidth;
        imageParams.height = scaledHeight;

        setScaledSize(50, 50);
        FrameLayout.LayoutParams editParams = (FrameLayout.LayoutParams) editImageIcon.getLayoutParams();
        editParams.width = scaledWidth;
        editParams.height = scaledHeight;
        // Pins the edit icon to the bottom-right corner over the round picture inside the
        // FrameLayout.
        editParams.gravity = Gravity.BOTTOM | Gravity.RIGHT;
        editParams.bottomMargin = scaler.scale(10);

        LinearLayout.LayoutParams chipTextParams = (LinearLayout.LayoutParams) chipsText.getLayoutParams();
        chipTextParams.topMargin = scaler.scale(30);
        int chipTxtViewPad = scaler.scale(10);
        chipsText.setPadding(chipTxtViewPad, chipTxtViewPad, chipTxtViewPad, chipTxtViewPad);

        setScaledSize(200, 70);
        LinearLayout.LayoutParams btnParams = (LinearLayout.LayoutParams) freeChipsButton.getLayoutParams();
        btnParams.width = scaledWidth;
        btnParams.height = scaledHeight;
        btnParams.topMargin = scaler.scale(30);

        freeChipsButton.setTypeface(scaler.typeface);
        scaler.applyTextSize(freeChipsButton, 14);
        nameText.setTypeface(scaler.typeface);
        scaler.applyTextSize(nameText, 17);
        chipsText.setTypeface(scaler.typeface);
        scaler.applyTextSize(chipsText, 17);

        editImageIcon.setOnClickListener(this);
        editNameIcon.setOnClickListener(this);
        freeChipsButton.setOnClickListener(this);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        Logger.log(logTag,"onRequestPermissionsResult call");

        //requestCode should be same as provided while asking permission
        switch (requestCode) {
            case permissionRequestCode:
                // An interrupted request can deliver an empty result array. In that case nothing
                // is logged or shown.
                if (grantResults.length > 0) {
                    Logger.log(logTag," grantResults.length > 0 "+grantResults.length);
                    for (int i = 0; i < grantResults.length; i++) {
                        // Only one permission is requested, so this loop runs once. A denial shows
                        // dialog type 2, whose neutral button is handled in onClick and asks
                        // again.
                        if (grantResults[i] != PackageManager.PERMISSION_GRANTED) {
                            Logger.log(logTag,"Some permissions are not granted ask again");
                            dialogHelper.showMessage("This permission is required to change your profile image.\nWant to try again?", 2);
                        } else {
                            Logger.log(logTag,"Granted");
                        }
                    }
                }
                break;
        }
    }

    /**
     * Scales the design width against a 1280-wide reference, then derives the height from the
     * scaled width so the aspect ratio is kept. Integer division truncates both values, e.g. 50x50
     * on a 720-wide screen gives 28x28.
     */
    private void setScaledSize(int width, int height) {
        scaledWidth = scaler.screenWidth * width / 1280;
        scaledHeight = (scaledWidth * height) / width;
    }

    @Override
    public void onClick(View v) {
        // Dialog buttons are compared here as well, so the helper's button clicks also reach this
        // listener.
        if (v == editImageIcon) {
            startActivity(new Intent(ProfileActivity.this, EditImageActivity.class));
        } else if (v == editNameIcon) {
            startActivity(new Intent(ProfileActivity.this, EditNameActivity.class));
        } else if (v == freeChipsButton) {
            // Free chips need a network connection. Without one, dialog type 1 is shown, and its
            // positive and negative buttons only dismiss it.
            if (ScreenInfo.isNetworkConnected(this)){
                startActivity(new Intent(ProfileActivity.this, AdsActivity.class));
            }else {
                dialogHelper.showMessage("Please check your internet connection and try again!", 1);
            }
        } else if(v == dialogHelper.positiveButton || v == dialogHelper.negativeButton) {
            dialogHelper.dismiss();
        } else if (v == dialogHelper.neutralButton) {
            // "Yes" on the retry dialog asks for the storage permission again.
            dialogHelper.dismiss();
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, permissionRequestCode);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The stored picture path is checked on every resume. A path that no longer points to a
        // regular file is cleared in prefs and replaced by the default image.
        File file = new File(prefs.getProfilePicture());
        if (file.exists() && !file.isDirectory()) {
            BitmapFactory.Options ops = new BitmapFactory.Options();
            // inSampleSize 4 decodes at a quarter of the width and height, e.g. a 2000x2000 photo
            // becomes 500x500, which keeps the bitmap small for the round view.
            ops.inSampleSize = 4;
            Bitmap bm = BitmapFactory.decodeFile(prefs.getProfilePicture(), ops);
            resultImage.setImageBitmap(bm);
        } else {
            prefs.setProfilePicture("");
            resultImage.setImageResource(R.drawable.user_img);
        }
        nameText.setText(prefs.getName());
        // The chip count is turned into a string first, because NumberFormatter takes a string.
        chipsText.setText("Total Chips = " + NumberFormatter.formatIndianCurrency("" + prefs.getChips()));
    }

    @Override
    protected void onActivityResult(final int requestCode, int resultCode, final Intent imageReturnedIntent) {
        super.onActivityResult(requestCode, resultCode, imageReturnedIntent);

        // Cancelled or failed results are ignored for all three request codes.
        if (resultCode == RESULT_OK) {
            if (requestCode == 1) {
                InputStream inputStream = null;
                try {
                    // The gallery returns a content URI. It is copied into tempPhotoFile so the
                    // crop screen can read a file path. Any failure is only logged, and the crop
                    // step is skipped. Both streams are closed either way.
                    inputStream = getContentResolver().openInputStream(imageReturnedIntent.getData());
                    try {
                        FileOutputStream fileOutputStream = new FileOutputStream(tempPhotoFile);
                        try {
                            copyStream(inputStream, fileOutputStream);
                        } finally {
                            fileOutputStream.close();
                        }
                    } finally {
                        inputStream.close();
                    }
                    startCrop();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else if (requestCode == 2 && Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
                // The camera wrote tempPhotoFile only when it was given it, on mounted storage.
                startCrop();
            }else if(requestCode == 3){
                // The crop screen returns the saved file path in "image-path". A null path returns
                // early and leaves the stored picture unchanged.
                String filePath = imageReturnedIntent.getStringExtra("image-path");
                Logger.log(logTag,"FFFFFFFFF   1 "+filePath);
                if (filePath == null) {
                    return;
                }
                // The path is saved before decoding so that onResume shows the same picture later.
                prefs.setProfilePicture(filePath);
                BitmapFactory.Options ops = new BitmapFactory.Options();
                ops.inSampleSize = 4;
                Bitmap bm = BitmapFactory.decodeFile(filePath, ops);
                resultImage.setImageBitmap(bm);
            }
            Logger.log(logTag,"onActivityResult.............!");
        }
    }

    /**
     * Sends the staged file to the crop screen. Equal aspectX and aspectY ask for a square crop,
     * which suits the round picture view. Request code 3 brings the cropped path back, and a
     * failure to start the crop screen is only logged.
     */
    private void startCrop() {
        try {
            Intent intent = new Intent(getApplicationContext(), CropImage.class);
            intent.putExtra("image-path", tempPhotoFile.getPath());
            intent.putExtra("scale", true);
            intent.putExtra("aspectX", 6);
            intent.putExtra("aspectY", 6);
            startActivityForResult(intent, 3);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Copies in 1 KB chunks until read returns -1. Only bytesRead bytes are written, so the last
     * partial chunk is not padded. Neither stream is closed here; the caller closes both.
     */
    private static void copyStream(InputStream input, OutputStream output) throws IOException {
        byte[] buffer = new byte[1024];
        int bytesRead;
        while ((bytesRead = input.read(buffer)) != -1) {
            output.write(buffer, 0, bytesRead);
        }
    }
}
