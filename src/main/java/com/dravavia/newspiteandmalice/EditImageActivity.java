/*
 * Shows a small screen with gallery, camera and cancel buttons for changing the profile picture.
 * Gallery and camera taps post message codes 6 and 5 to ProfileActivity's static handler when it
 * is set. Every tap then closes this screen, so ProfileActivity acts on the choice. Sizes come
 * from a 1280 design scaled by the screen's larger dimension.
 */
package com.dravavia.newspiteandmalice;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dravavia.util.GamePrefs;
import com.dravavia.util.MessageFactory;
import com.dravavia.util.ScreenInfo;
import com.spiteandmalice.claasicspiteandmalice.R;

public class EditImageActivity extends Activity implements View.OnClickListener {

    ScreenInfo uiHelper;
    int scaledWidth,scaledHeight;
    Button galleryButton,cameraButton,cancelButton;
    TextView titleText,subText;
    ImageView topLine;
    GamePrefs prefs;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.edtimg_screen);
        uiHelper=ScreenInfo.getInstance(this);
        prefs=GamePrefs.getInstance(this);
        titleText=(TextView)findViewById(R.id.tvtitle);
        subText=(TextView)findViewById(R.id.tv2);
        topLine=(ImageView)findViewById(R.id.ivtopline);
        galleryButton=(Button)findViewById(R.id.btn1);
        cameraButton=(Button)findViewById(R.id.btn2);
        cancelButton=(Button)findViewById(R.id.btn3);

        setScaledSize(236,38);
        // The views' existing LayoutParams are edited in place during onCreate, before the first
        // layout pass, so the title and line need no setLayoutParams call.
        LinearLayout.LayoutParams params=(LinearLayout.LayoutParams)titleText.getLayoutParams();
        params.width=scaledWidth;
        params.height=scaledHeight;

        setScaledSize(897,28);
        params=(LinearLayout.LayoutParams)topLine.getLayoutParams();
        params.width=scaledWidth;
        params.height=scaledHeight;
        params.topMargin=uiHelper.scale(20);

        params=(LinearLayout.LayoutParams)subText.getLayoutParams();
        params.topMargin=uiHelper.scale(20);

        setScaledSize(170,70);
        // The gallery button's params object is also given to the camera and cancel buttons, so
        // all three share one size and top margin.
        params=(LinearLayout.LayoutParams)galleryButton.getLayoutParams();
        params.width=scaledWidth;
        params.height=scaledHeight;
        params.topMargin=uiHelper.scale(10);
        cameraButton.setLayoutParams(params);
        cancelButton.setLayoutParams(params);
        subText.setTypeface(uiHelper.typeface);
        uiHelper.applyTextSize(subText, 15);
        galleryButton.setTypeface(uiHelper.typeface);
        uiHelper.applyTextSize(galleryButton, 13);
        cameraButton.setTypeface(uiHelper.typeface);
        uiHelper.applyTextSize(cameraButton, 13);
        cancelButton.setTypeface(uiHelper.typeface);
        uiHelper.applyTextSize(cancelButton, 13);
        galleryButton.setOnClickListener(this);
        cameraButton.setOnClickListener(this);
        cancelButton.setOnClickListener(this);
    }

    // scales a size designed for a 1280 wide screen, keeping its aspect ratio
    private void setScaledSize(int dw,int dh){
        // Scales by maxDimension, not by the screen width the dashboard uses. With a maxDimension
        // of 1920, 170×70 becomes 255×105.
        scaledWidth=(uiHelper.maxDimension*dw)/1280;
        scaledHeight=(scaledWidth*dh)/dw;

    }

    @Override
    public void onClick(View v) {
        if(v==galleryButton){
            // The handler is null when ProfileActivity has not set it; the tap then only closes
            // this screen.
            if(ProfileActivity.messageHandler!=null){
                ProfileActivity.messageHandler.sendMessage(MessageFactory.obtainMessage(6));
            }
        }else if(v==cameraButton){
            if(ProfileActivity.messageHandler!=null){
                ProfileActivity.messageHandler.sendMessage(MessageFactory.obtainMessage(5));
            }
        }
        // Reached for every button, cancel included.
        finish();
    }
}
