/*
 * Draws the image inside a circle: on every draw, onDraw rebuilds a circular path from the view's
 * current size, clips the canvas to it, and lets ImageView draw within that clip.
 */
package com.dravavia.newspiteandmalice;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * An ImageView whose picture is cut to the largest circle centred in the view.
 */
public class CircleImageView extends ImageView {

    /**
     * Reused on every draw and reset before each use, so no path is allocated per frame.
     */
    private final Path clipPath = new Path();

    public CircleImageView(Context context) {
        super(context);
    }

    public CircleImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CircleImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float width = getWidth();
        float height = getHeight();
        clipPath.reset();
        // The radius is half the shorter side, so a 200x120 view gets a circle of radius 60 at
        // (100, 60).
        clipPath.addCircle(width / 2f, height / 2f, Math.min(width, height) / 2f, Path.Direction.CW);
        // The save and restore pair removes the clip again after ImageView has drawn.
        canvas.save();
        canvas.clipPath(clipPath);
        super.onDraw(canvas);
        canvas.restore();
    }
}
