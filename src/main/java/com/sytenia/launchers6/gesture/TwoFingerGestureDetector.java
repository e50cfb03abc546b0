/*
 * Detects a two-finger vertical drag with the same start, sloppy re-check and end flow as the
 * rotation detector, and also tracks the midpoint height of the two fingers. updateEvents
 * recomputes both midpoints each time. The previous event is advanced only for a move of more than
 * half a pixel under steady pressure that the listener allows. The reported centers therefore
 * measure the drag since the last advance.
 */
package com.sytenia.launchers6.gesture;

import android.content.Context;
import android.view.MotionEvent;

public final class TwoFingerGestureDetector extends MultiTouchDetector {

    private final TwoFingerListener listener;

    private boolean sloppyGesture;

    private float previousCenterY;

    private float currentCenterY;

    public TwoFingerGestureDetector(Context context, TwoFingerListener listener) {
        super(context);
        this.listener = listener;
    }

    @Override
    protected final void onActionStart(int actionMaskedBits, MotionEvent event) {
        switch (actionMaskedBits) {
        case MotionEvent.ACTION_POINTER_DOWN:
            reset();
            previousEvent = MotionEvent.obtain(event);
            timeDelta = 0;

            updateEvents(event);

            sloppyGesture = isSloppyGesture(event);

            if (!sloppyGesture) {
                gestureInProgress = listener.onTwoFingerBegin(this);
            }
            break;

        case MotionEvent.ACTION_MOVE:
            if (sloppyGesture) {
                sloppyGesture = isSloppyGesture(event);
                if (sloppyGesture == false) {
                    gestureInProgress = listener.onTwoFingerBegin(this);
                }
            }
            break;

        case MotionEvent.ACTION_POINTER_UP:
            if (this.sloppyGesture) {
            }
            break;
        }
    }

    @Override
    protected final void onActionUpdate(int actionMaskedBits, MotionEvent event) {
        switch (actionMaskedBits) {
        case MotionEvent.ACTION_MOVE:
            updateEvents(event);

            // E.g. fingers at y 100 and 140 before, and 102 and 140 now, give centers 120 and 121,
            // a change of 1 that passes the half-pixel test.
            if (currentPressure / previousPressure > 0.67f && Math.abs(currentCenterY - previousCenterY) > 0.5f) {
                if (listener.canContinue()) {
                    previousEvent.recycle();
                    previousEvent = MotionEvent.obtain(event);
                }
            }
            break;

        case MotionEvent.ACTION_POINTER_UP:
            updateEvents(event);

            if (!sloppyGesture) {
                listener.onTwoFingerEnd(this);
            }

            reset();
            break;

        case MotionEvent.ACTION_CANCEL:
            // A cancel skips updateEvents, so the centers keep their last values for
            // onTwoFingerEnd.
            if (!sloppyGesture)
                listener.onTwoFingerEnd(this);
            reset();
            break;
        }
    }

    @Override
    protected final void reset() {
        super.reset();
        sloppyGesture = false;
        // Zeroed so the getters read 0 between gestures.
        previousCenterY = 0.0f;
        currentCenterY = 0.0f;
    }

    @Override
    protected final void updateEvents(MotionEvent event) {
        super.updateEvents(event);

        // Reads pointer indices 0 and 1, so both events must hold at least two pointers.
        previousCenterY = (previousEvent.getY(0) + previousEvent.getY(1)) / 2.0f;
        currentCenterY = (event.getY(0) + event.getY(1)) / 2.0f;
    }

    public final float getCurrentCenterY() {
        return currentCenterY;
    }

    public final float getPreviousCenterY() {
        return previousCenterY;
    }
}
