// Stand-in for the image crop screen: crops the centre to the asked aspect at once, without UI;
// not the real library.
package eu.janmuller.android.simplecropimage;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Reads the picture named by the "image-path" extra, cuts the largest centred rectangle with the
 * aspect "aspectX":"aspectY" (1:1 by default), saves it as a JPEG in the app's files folder and
 * returns its path in the "image-path" extra. Any failure returns RESULT_CANCELED.
 */
public class CropImage extends Activity {

    private static final String IMAGE_PATH = "image-path";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        String path = intent.getStringExtra(IMAGE_PATH);
        int aspectX = Math.max(1, intent.getIntExtra("aspectX", 1));
        int aspectY = Math.max(1, intent.getIntExtra("aspectY", 1));

        Bitmap source = null;
        if (path != null && new File(path).isFile()) {
            source = BitmapFactory.decodeFile(path);
        }
        if (source == null) {
            setResult(RESULT_CANCELED);
            finish();
            return;
        }

        File saved = save(cropCentre(source, aspectX, aspectY));
        if (saved == null) {
            setResult(RESULT_CANCELED);
        } else {
            setResult(RESULT_OK, new Intent().putExtra(IMAGE_PATH, saved.getAbsolutePath()));
        }
        finish();
    }

    /**
     * Returns the largest centred part of source whose width:height is aspectX:aspectY.
     */
    private static Bitmap cropCentre(Bitmap source, int aspectX, int aspectY) {
        int width = source.getWidth();
        int height = source.getHeight();
        int cropWidth = width;
        int cropHeight = height;
        if ((long) width * aspectY > (long) height * aspectX) {
            cropWidth = (int) ((long) height * aspectX / aspectY);
        } else {
            cropHeight = (int) ((long) width * aspectY / aspectX);
        }
        cropWidth = Math.max(1, cropWidth);
        cropHeight = Math.max(1, cropHeight);
        if (cropWidth == width && cropHeight == height) {
            return source;
        }
        return Bitmap.createBitmap(source, (width - cropWidth) / 2, (height - cropHeight) / 2,
                cropWidth, cropHeight);
    }

    /**
     * Writes bitmap as a JPEG under getFilesDir(); returns the file, or null when it fails.
     */
    private File save(Bitmap bitmap) {
        File file = new File(getFilesDir(), "cropped_" + System.currentTimeMillis() + ".jpg");
        boolean written = false;
        try (FileOutputStream out = new FileOutputStream(file)) {
            written = bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
        } catch (IOException e) {
            written = false;
        }
        if (!written) {
            file.delete();
            return null;
        }
        return file;
    }
}
