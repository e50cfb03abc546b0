/*
 * Shared base of the two-finger gesture detectors. updateEvents overrides the base update and,
 * after it, records the offset from pointer 0 to pointer 1 in both the previous and the current
 * event, so subclasses can compare the two offsets to measure a turn or a slide. isSloppyGesture
 * converts both fingers to screen coordinates and tests them against a band as wide as the system
 * edge slop. This lets a subclass ignore gestures that start at the screen border.
 */
package com.sytenia.launchers6.gesture;

import android.content.Context;
import android.util.DisplayMetrics;
import android.view.MotionEvent;
import android.view.ViewConfiguration;

/**
 * Base of the two-finger detectors: keeps the offset from the first finger to the second in the
 * previous and the current event, and tells a start too close to the screen edge.
 */
public abstract class MultiTouchDetector extends BaseGestureDetector {

    /**
     * Taken from ViewConfiguration, in pixels already scaled for the screen density.
     */
    private final float edgeSlop;

    protected float previousFingerDiffX;

    protected float previousFingerDiffY;

    protected float currentFingerDiffX;

    protected float currentFingerDiffY;

    public MultiTouchDetector(Context context) {
        super(context);
        edgeSlop = ViewConfiguration.get(context).getScaledEdgeSlop();
    }

    /**
     * Both events need at least two pointers. The offsets are pointer 1 minus pointer 0.
     */
    @Override
    protected void updateEvents(MotionEvent event) {
        super.updateEvents(event);
        // Example: fingers at (100, 200) and (160, 150) give a diff of (60, -50).
        previousFingerDiffX = previousEvent.getX(1) - previousEvent.getX(0);
        previousFingerDiffY = previousEvent.getY(1) - previousEvent.getY(0);
        currentFingerDiffX = event.getX(1) - event.getX(0);
        currentFingerDiffY = event.getY(1) - event.getY(0);
    }

    /**
     * True when either of the first two fingers lies within the edge slop of the screen, where a
     * touch may belong to the system's edge gestures.
     */
    protected boolean isSloppyGesture(MotionEvent event) {
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        float rightSlop = metrics.widthPixels - edgeSlop;
        float bottomSlop = metrics.heightPixels - edgeSlop;
        // The raw position of a pointer other than the first is its view position shifted by the
        // same offset as the first pointer.
        float offsetX = event.getRawX() - event.getX();
        float offsetY = event.getRawY() - event.getY();
        // Pointer 0's screen position is given directly by the raw coordinates.
        float x0 = event.getRawX();
        float y0 = event.getRawY();
        float x1 = event.getX(1) + offsetX;
        float y1 = event.getY(1) + offsetY;
        // Example: with a slop of 24 and a screen width of 1080, x0 = 10 counts as sloppy (below
        // 24), and so does x0 = 1060 (above 1056).
        boolean sloppy0 = x0 < edgeSlop || y0 < edgeSlop || x0 > rightSlop || y0 > bottomSlop;
        boolean sloppy1 = x1 < edgeSlop || y1 < edgeSlop || x1 > rightSlop || y1 > bottomSlop;
        return sloppy0 || sloppy1;
    }
}
