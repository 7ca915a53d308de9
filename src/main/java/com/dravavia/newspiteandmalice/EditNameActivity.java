/*
 * Lets the player change the stored name. onCreate sizes the title, divider, input field and OK
 * button from the screen's largest dimension, applies the shared typeface and text size, and
 * pre-fills the field with prefs.getName(). The activity is the click listener for both the OK
 * button and the helper dialog, so onClick tells them apart by view identity. A non-blank trimmed
 * name is saved under prefs.nameKey and the screen closes; a blank one clears the field and shows
 * a message.
 */
package com.dravavia.newspiteandmalice;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dravavia.util.AlertDialogHelper;
import com.dravavia.util.GamePrefs;
import com.dravavia.util.ScreenInfo;
import com.spiteandmalice.claasicspiteandmalice.R;

public class EditNameActivity extends Activity implements View.OnClickListener
{

    ScreenInfo scaler;
    GamePrefs prefs;
    int scaledWidth, scaledHeight;

    TextView titleText;
    ImageView topDivider;
    EditText nameInput;
    Button okButton;
    AlertDialogHelper dialogs;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.editname_screen);

        scaler = ScreenInfo.getInstance(this);
        prefs = GamePrefs.getInstance(this);

        dialogs = new AlertDialogHelper(this, this);

        titleText = (TextView) findViewById(R.id.tvnm);
        topDivider = (ImageView) findViewById(R.id.ivtopline);
        nameInput = (EditText) findViewById(R.id.edtnm);
        okButton = (Button) findViewById(R.id.btnok);


        // Each setScaledSize call overwrites scaledWidth and scaledHeight, so each block below
        // must read them before the next call.
        setScaledSize(172, 29);
        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) titleText.getLayoutParams();
        params.width = scaledWidth;
        params.height = scaledHeight;


        setScaledSize(897, 28);
        params = (LinearLayout.LayoutParams) topDivider.getLayoutParams();
        params.width = scaledWidth;
        params.height = scaledHeight;
        params.topMargin = scaler.scale(20);

        setScaledSize(300, 72);
        // Only width and top margin are set here; the field keeps its layout height and
        // scaledHeight goes unused.
        params = (LinearLayout.LayoutParams) nameInput.getLayoutParams();
        params.width = scaledWidth;
        params.topMargin = scaler.scale(20);


        setScaledSize(170, 70);
        params = (LinearLayout.LayoutParams) okButton.getLayoutParams();
        params.width = scaledWidth;
        params.height = scaledHeight;
        params.topMargin = scaler.scale(10);


        okButton.setTypeface(scaler.typeface);
        scaler.applyTextSize(okButton, 13);

        nameInput.setTypeface(scaler.typeface);
        scaler.applyTextSize(nameInput, 13);

        nameInput.setText(prefs.getName());
        okButton.setOnClickListener(this);


    }


    private void setScaledSize(int originalWidth, int originalHeight) {
        // Width scales from a 1280-wide design by maxDimension, and height keeps the design aspect
        // ratio with integer truncation: maxDimension 1920 with 172x29 gives 1920*172/1280 = 258
        // and 258*29/172 = 43. originalWidth must be non-zero.
        scaledWidth = scaler.maxDimension * originalWidth / 1280;
        scaledHeight = scaledWidth * originalHeight / originalWidth;
    }

    @Override
    public void onClick(View v) {

        if (v == okButton) {
            // Trimming means input of only spaces counts as empty and is cleared rather than
            // saved; "  ab " is stored as "ab".
            String nm = nameInput.getText().toString().trim();

            if (nm.length() > 0) {
                prefs.editor.putString(prefs.nameKey, nm).commit();
                finish();
            } else {
                nameInput.setText("");
                dialogs.showMessage("Please enter valid name.", 1);
            }
        } else {
            // Dialog button clicks reach this branch because the activity was passed to
            // AlertDialogHelper as its listener.
            if (v == dialogs.positiveButton) {
                dialogs.dismiss();
            }
        }


    }
}
