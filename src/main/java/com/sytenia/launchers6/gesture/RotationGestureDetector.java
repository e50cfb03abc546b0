/*
 * Detects a two-finger rotation. A second finger going down starts tracking, and once the pointers
 * are judged not sloppy, the listener's onRotateBegin decides whether the gesture is in progress.
 * While it is, moves refresh the current event and, when pressure holds and the listener allows,
 * advance the previous event; a pointer up or cancel ends it. Angles come from inherited
 * finger-difference fields.
 */
package com.sytenia.launchers6.gesture;

import android.content.Context;
import android.view.MotionEvent;

public final class RotationGestureDetector extends MultiTouchDetector {

    private final RotationListener listener;
    private boolean sloppyGesture;

    public RotationGestureDetector(Context context, RotationListener listener) {
        super(context);
        this.listener = listener;
    }

    @Override
    protected final void onActionStart(int actionMaskedBits, MotionEvent event) {
        switch (actionMaskedBits) {
        case MotionEvent.ACTION_POINTER_DOWN:
            // Clears earlier copies before taking a new baseline; the previous event has to exist
            // before updateEvents runs.
            reset();
            previousEvent = MotionEvent.obtain(event);
            timeDelta = 0;

            updateEvents(event);

            sloppyGesture = isSloppyGesture(event);

            if (sloppyGesture == false)
                gestureInProgress = listener.onRotateBegin(this);
            break;

        case MotionEvent.ACTION_MOVE:
            // A sloppy start is re-checked on each move and can still begin the gesture later.
            if (sloppyGesture) {
                sloppyGesture = isSloppyGesture(event);
                if (sloppyGesture == false) {
                    gestureInProgress = listener.onRotateBegin(this);
                }
            }
            break;

        case MotionEvent.ACTION_POINTER_UP:
            if (sloppyGesture) {
            }
            break;
        }
    }

    @Override
    protected final void onActionUpdate(int actionMaskedBits, MotionEvent event) {
        switch (actionMaskedBits) {
        case MotionEvent.ACTION_MOVE:
            updateEvents(event);
            // The previous event advances only while pressure stays above about two thirds of its
            // previous value and the listener allows it; e.g. 0.5 then 0.4 gives 0.8, which
            // passes.
            if (currentPressure / previousPressure > 0.67f)
                if (listener.canContinue()) {
                    previousEvent.recycle();
                    previousEvent = MotionEvent.obtain(event);
                }
            break;

        case MotionEvent.ACTION_POINTER_UP:
            updateEvents(event);
            if (!sloppyGesture) {
                listener.onRotateEnd(this);
            }
            reset();
            break;

        case MotionEvent.ACTION_CANCEL:
            if (!sloppyGesture) {
                listener.onRotateEnd(this);
            }
            reset();
            break;
        }
    }

    @Override
    protected final void reset() {
        super.reset();
        sloppyGesture = false;
    }

    public final float getCurrentAngle() {
        // Degrees between -180 and 180 from the y and x distances between the two fingers; e.g. a
        // difference of (1, 1) gives 45.
        return (float) (Math.atan2(currentFingerDiffY, currentFingerDiffX) * 180.0D / Math.PI);
    }

    public final float getPreviousAngle() {
        return (float) (Math.atan2(previousFingerDiffY, previousFingerDiffX) * 180.0D / Math.PI);
    }
}
