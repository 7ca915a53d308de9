/*
 * Lists betting tables and starts a game at the chosen one. onCreate positions the title bar,
 * column headers, divider and list by scaled fixed top margins, then attaches a BetAdapter. Each
 * row shows a bet and the chips needed for it, read by position from two parallel lists. Selecting
 * a row checks the player's chips against that need. It then either shows a message, or stores the
 * bet through prefs.setBoot, opens PlayingActivity and closes this screen. The overridden finish
 * gives a zoom-out exit that mirrors the zoom-in on open.
 */
package com.dravavia.newspiteandmalice;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.dravavia.util.AlertDialogHelper;
import com.dravavia.util.GamePrefs;
import com.dravavia.util.Logger;
import com.dravavia.util.NumberFormatter;
import com.dravavia.util.ScreenInfo;
import com.dravavia.util.SoundManager;
import com.spiteandmalice.claasicspiteandmalice.R;

import java.util.ArrayList;
import java.util.Arrays;

public class PlayOnTableActivity extends Activity implements View.OnClickListener {

    int scaledWidth, scaledHeight;
    ScreenInfo scaler;
    GamePrefs prefs;

    FrameLayout titleFrame;
    TextView categoryText, betHeader, chipHeader, selectHeader;
    ListView tableList;
    ImageView closeButton, dividerView;
    LinearLayout headerLayout;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Errors thrown while the views are set up are caught here, logged with their message and
        // printed; they do not end the activity.
        try {
            super.onCreate(savedInstanceState);

            setContentView(R.layout.playontable_screen);
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
            overridePendingTransition(R.anim.zoom_in, R.anim.none);

            scaler = ScreenInfo.getInstance(this);
            prefs = GamePrefs.getInstance(this);

            titleFrame = (FrameLayout) findViewById(R.id.frmtabletitle);

            categoryText = (TextView) findViewById(R.id.tvcattitle);
            closeButton = (ImageView) findViewById(R.id.ivclose);

            headerLayout = (LinearLayout) findViewById(R.id.hdHolder);
            betHeader = (TextView) findViewById(R.id.tvhbet);
            chipHeader = (TextView) findViewById(R.id.tvhchip);
            selectHeader = (TextView) findViewById(R.id.tvhselect);
            tableList = (ListView) findViewById(R.id.tablebody);
            dividerView = (ImageView) findViewById(R.id.ivd);
            int margin = scaler.scale(10);
            setScaledSize(88, 88);
            FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT);
            params.setMargins(margin, margin, margin, margin);
            titleFrame.setLayoutParams(params);


            setScaledSize(70, 70);
            params = new FrameLayout.LayoutParams(scaledWidth, scaledHeight, Gravity.RIGHT | Gravity.CENTER_VERTICAL);
            closeButton.setLayoutParams(params);

            // The header row, the 3-high divider at 135 and the list at 140 are stacked by fixed
            // scaled top margins below the title frame, so changing the header height means moving
            // the later margins.
            params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT);
            params.topMargin = scaler.scale(95);
            headerLayout.setLayoutParams(params);

            params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, scaler.scale(3), Gravity.CENTER_HORIZONTAL | Gravity.TOP);
            params.topMargin = scaler.scale(135);
            dividerView.setLayoutParams(params);

            params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.CENTER_HORIZONTAL | Gravity.TOP);
            params.leftMargin = scaler.scale(20);
            params.rightMargin = scaler.scale(20);
            params.topMargin = scaler.scale(140);
            tableList.setLayoutParams(params);


            categoryText.setTypeface(scaler.typeface);
            scaler.applyTextSize(categoryText, 17);

            betHeader.setTypeface(scaler.typeface);
            scaler.applyTextSize(betHeader, 14);

            chipHeader.setTypeface(scaler.typeface);
            scaler.applyTextSize(chipHeader, 14);


            selectHeader.setTypeface(scaler.typeface);
            scaler.applyTextSize(selectHeader, 14);

            closeButton.setOnClickListener(this);
            tableList.setAdapter(new BetAdapter());
        } catch (Exception e) {
            Logger.log("PlayOnTable Activity", "<<<<<<<<< Error " + e.getMessage());
            e.printStackTrace();
        }

    }


    @Override
    public void onClick(View v) {
        // Only the close button is registered with this listener; row buttons get their own in the
        // adapter.
        if (v == closeButton) {
            SoundManager.playClickSound();
            finish();
        }
    }


    private void setScaledSize(int originalWidth, int originalHeight) {
        // scaler.scale gives the width, and the height follows the design aspect ratio with
        // integer truncation. If scale(170) returned 255, a 170x60 call would give 255x90.
        // originalWidth must be non-zero.
        scaledWidth = scaler.scale(originalWidth);
        scaledHeight = scaledWidth * originalHeight / originalWidth;
    }

    @Override
    public void finish() {
        super.finish();
        overridePendingTransition(R.anim.none, R.anim.zoom_out);
    }


    private final class BetAdapter extends BaseAdapter {
        /**
         * bets and chips are parallel lists: index i of chips is the balance needed to play at bet
         * i, ten times the bet in each pair here (100 needs 1000, 5000 needs 50000). Both lists
         * must stay the same length, because getCount reads bets and getView reads chips at the
         * same position.
         */
        ArrayList<Integer> bets = new ArrayList<>(Arrays.asList(100, 500, 1000, 1200, 1500, 2000, 5000));
        ArrayList<Integer> chips = new ArrayList<>(Arrays.asList(1000, 5000, 10000, 12000, 15000, 20000, 50000));

        private LayoutInflater inflater = LayoutInflater.from(PlayOnTableActivity.this);
        /**
         * Declared before dialogs because field initializers run in order; placed after it,
         * onClick would still be null when passed to the AlertDialogHelper constructor.
         */
        private View.OnClickListener onClick = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SoundManager.playClickSound();
                if (v == dialogs.positiveButton) {
                    dialogs.dismiss();
                }
            }
        };

        AlertDialogHelper dialogs = new AlertDialogHelper(PlayOnTableActivity.this, onClick);

        @Override
        public int getCount() {
            return bets.size();
        }

        @Override
        public Object getItem(int position) {
            // Returns the position itself; rows read bets and chips by position directly.
            return position;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(final int position, View cv, ViewGroup parent) {
            RowHolder holder;
            // Inflation, sizing, typeface and text size run only for new rows. Recycled rows reuse
            // the RowHolder stored in their tag and skip that setup.
            if (cv == null) {
                cv = inflater.inflate(R.layout.playontable_row, parent, false);
                holder = new RowHolder();
                holder.betText = (TextView) cv.findViewById(R.id.tvbet);
                holder.chipText = (TextView) cv.findViewById(R.id.tvchip);
                holder.selectButton = (Button) cv.findViewById(R.id.btnselect);

                setScaledSize(170, 60);

                FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(scaledWidth, scaledHeight, Gravity.RIGHT | Gravity.CENTER_VERTICAL);
                params.rightMargin = scaler.scale(20);
                holder.selectButton.setLayoutParams(params);


                holder.betText.setTypeface(scaler.typeface);
                holder.chipText.setTypeface(scaler.typeface);
                holder.selectButton.setTypeface(scaler.typeface);

                scaler.applyTextSize(holder.betText, 13);
                scaler.applyTextSize(holder.chipText, 13);
                scaler.applyTextSize(holder.selectButton, 13);


                cv.setTag(holder);
            } else {
                holder = (RowHolder) cv.getTag();
            }

            // Texts are set on every bind because a recycled row may have shown another position;
            // each value reaches NumberFormatter.formatIndianCurrency as a decimal string.
            holder.betText.setText(NumberFormatter.formatIndianCurrency(bets.get(position) + ""));
            holder.chipText.setText(NumberFormatter.formatIndianCurrency(chips.get(position) + ""));

            // A new listener is attached on each bind, so it captures this call's position rather
            // than the one the recycled row was first built for.
            holder.selectButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    SoundManager.playClickSound();
                    // The check is strict, so holding exactly the required chips is enough. With
                    // 5000 chips the 500 row goes ahead, while the 1000 row, which needs 10000,
                    // shows the message.
                    if (prefs.getChips() < chips.get(position)) {
                        dialogs.showMessage("You have not enough chips.", 1);
                    } else {
                        // The bet, not the chip requirement, is stored before PlayingActivity
                        // starts; finish then plays the zoom-out.
                        prefs.setBoot(bets.get(position));
                        Intent intent = new Intent(PlayOnTableActivity.this, PlayingActivity.class);
                        startActivity(intent);
                        finish();
                    }
                }
            });

            return cv;
        }

        final class RowHolder {
            TextView betText, chipText;
            Button selectButton;
        }
    }
}
