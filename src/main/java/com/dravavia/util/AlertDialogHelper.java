/*
 * Builds one reusable, non-cancelable dialog from the alertdialog layout, and sizes each part
 * against a 1280-pixel-wide design using ScreenInfo. The frame, title, divider, text and buttons
 * are fetched once and laid out in the constructor. showMessage then picks which buttons are
 * visible, sets the text and replays the dialog with a zoom-in animation. One click listener
 * serves all three buttons, so callers tell them apart through the public button fields.
 */
package com.dravavia.util;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.spiteandmalice.claasicspiteandmalice.R;

public final class AlertDialogHelper {
    private Dialog dialog = null;
    private Context context;

    /**
     * Shared screen metrics and typeface used for all scaling and fonts in this dialog.
     */
    ScreenInfo display;
    private FrameLayout frame;
    private TextView titleView;
    private ImageView dividerView;
    private TextView contentView;
    private LinearLayout bottomBar;
    public Button negativeButton;
    public Button positiveButton;
    public Button neutralButton;
    /**
     * Scratch results of computeSize. Each call overwrites both fields, so they must be read
     * before the next call.
     */
    private int width;
    private int height;

    public AlertDialogHelper(Context context, View.OnClickListener onClickListener) {
        this.context = context;
        dialog = new Dialog(context, R.style.Theme_Transparent);
        // The dialog cannot be dismissed with the back key; only dismiss() closes it.
        dialog.setCancelable(false);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.alertdialog);
        display = ScreenInfo.getInstance(context);
        frame = (FrameLayout) dialog.findViewById(R.id.frmalertdialog);
        titleView = (TextView) dialog.findViewById(R.id.alertTitle);
        dividerView = (ImageView) dialog.findViewById(R.id.ivtopdivider);
        contentView = (TextView) dialog.findViewById(R.id.alertcontent);
        bottomBar = (LinearLayout) dialog.findViewById(R.id.llalertbottom);
        negativeButton = (Button) dialog.findViewById(R.id.btnno);
        positiveButton = (Button) dialog.findViewById(R.id.btnok);
        neutralButton = (Button) dialog.findViewById(R.id.btnyes);
        // On a 1920-pixel-wide screen, width = 1920*700/1280 = 1050, which becomes the frame's
        // width. The 600 height is not used here.
        computeSize(700, 400);
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER);
        params.width = width;
        frame.setLayoutParams(params);
        // Minimum frame size is 650x300 on the 1280 scale, e.g. 975x450 at 1920 pixels.
        frame.setMinimumWidth(display.scale(650));
        frame.setMinimumHeight(display.scale(300));
        params = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.TOP | Gravity.CENTER_HORIZONTAL);
        titleView.setLayoutParams(params);
        titleView.setTypeface(display.typeface);
        display.applyTextSize(titleView, 15);
        // Divider is 400x4 on the 1280 scale, placed 40 scaled pixels below the top.
        computeSize(400, 4);
        params = new FrameLayout.LayoutParams(width, height, Gravity.TOP | Gravity.CENTER_HORIZONTAL);
        params.topMargin = display.scale(40);
        dividerView.setLayoutParams(params);
        params = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER);
        contentView.setLayoutParams(params);
        contentView.setTypeface(display.typeface);
        display.applyTextSize(contentView, 14);
        params = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);
        bottomBar.setLayoutParams(params);
        // Every button gets the same 150x80 design size, e.g. 225x120 at 1920 pixels wide.
        computeSize(150, 80);
        LinearLayout.LayoutParams linearLParams = new LinearLayout.LayoutParams(width, height);
        // The 20-pixel design margins sit on the right of the negative button and the left of the
        // neutral one, spacing them from the positive button between them.
        linearLParams.rightMargin = display.scale(20);
        negativeButton.setLayoutParams(linearLParams);
        linearLParams = new LinearLayout.LayoutParams(width, height);
        positiveButton.setLayoutParams(linearLParams);
        linearLParams = new LinearLayout.LayoutParams(width, height);
        linearLParams.leftMargin = display.scale(20);
        neutralButton.setLayoutParams(linearLParams);
        negativeButton.setTypeface(display.typeface);
        neutralButton.setTypeface(display.typeface);
        positiveButton.setTypeface(display.typeface);
        display.applyTextSize(negativeButton, 12);
        display.applyTextSize(positiveButton, 12);
        display.applyTextSize(neutralButton, 12);
        negativeButton.setOnClickListener(onClickListener);
        neutralButton.setOnClickListener(onClickListener);
        positiveButton.setOnClickListener(onClickListener);
    }

    /**
     * Mode 1 shows only the positive button, mode 2 shows the negative and neutral buttons, and
     * any other value shows all three.
     */
    public final void showMessage(String message, int i) {
        negativeButton.setVisibility(View.GONE);
        neutralButton.setVisibility(View.GONE);
        positiveButton.setVisibility(View.GONE);
        if (i == 1) {
            positiveButton.setVisibility(View.VISIBLE);
        } else if (i == 2) {
            negativeButton.setVisibility(View.VISIBLE);
            neutralButton.setVisibility(View.VISIBLE);
        } else {
            positiveButton.setVisibility(View.VISIBLE);
            negativeButton.setVisibility(View.VISIBLE);
            neutralButton.setVisibility(View.VISIBLE);
        }
        contentView.setText(message);
        // Any dialog already showing is closed first, so a repeated call restarts the zoom-in
        // animation.
        dismiss();
        if (dialog != null) {
            dialog.show();
            Animation loadAnimation = AnimationUtils.loadAnimation(this.context, R.anim.zoom_in);
            frame.startAnimation(loadAnimation);
        }
    }

    public final void dismiss() {
        Animation zoomout;
        if (dialog != null) {
            if (dialog.isShowing()) {
                zoomout = AnimationUtils.loadAnimation(this.context, R.anim.zoom_out);
                frame.startAnimation(zoomout);
                // The dialog is dismissed straight after the zoom-out animation starts, without
                // waiting for it to end.
                dialog.dismiss();
            }
        }
    }

    // Scales a design size given for a 1280px-wide screen, keeping its aspect ratio.
    private void computeSize(int i, int i2) {
        width = (display.screenWidth * i) / 1280;
        // Height keeps the i:i2 ratio of the design size. Example: at 1920 pixels wide,
        // computeSize(150, 80) gives width 225 and height 225*80/150 = 120.
        height = (width * i2) / i;
    }
}
