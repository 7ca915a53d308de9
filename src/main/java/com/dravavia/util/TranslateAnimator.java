/*
 * Builds a batch of identical translate animations whose start times are staggered.
 */
package com.dravavia.util;

import android.view.animation.TranslateAnimation;

public final class TranslateAnimator {
    /**
     * Offset for the next animation. configure keeps adding delayStep to it, so a later call
     * continues from where the previous one stopped.
     */
    public int startDelay = 400;
    /**
     * Must hold at least count slots before configure runs.
     */
    public TranslateAnimation[] animations;
    public int delayStep = 40;
    public int count = 0;
    public float endY;
    public float endX;
    public float startY;
    public float startX;

    public final void configure(float startX, float endX, float startY, float endY) {
        this.startX = startX;
        this.startY = startY;
        this.endX = endX;
        this.endY = endY;
        for (int i = 0; i < count; ++i) {
            float deltaX = endX - startX;
            float deltaY = endY - startY;
            // Moves are relative to the view's own position, from 0 to the end-minus-start delta.
            // Every animation gets the same delta.
            animations[i] = new TranslateAnimation(0.0F, deltaX, 0.0F, deltaY);
            animations[i].setFillAfter(false);
            animations[i].setDuration(500);
            animations[i].setStartOffset(startDelay);
            // With the defaults and count 3, the offsets are 400, 440 and 480 ms, and startDelay
            // is left at 520.
            startDelay += delayStep;
        }
    }
}
