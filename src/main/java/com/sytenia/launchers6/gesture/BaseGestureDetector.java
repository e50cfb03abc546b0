/*
 * Base for multi-finger detectors: onTouchEvent routes each masked action to onActionStart until a
 * subclass sets gestureInProgress, then to onActionUpdate. Subclasses keep copies of the previous
 * and current events. updateEvents derives the time and pressure between them, so previousEvent
 * must already be obtained when it is called. reset recycles both copies and returns to the start
 * phase.
 */
package com.sytenia.launchers6.gesture;

import android.content.Context;
import android.view.MotionEvent;

public abstract class BaseGestureDetector {

    protected final Context context;

    protected boolean gestureInProgress;

    protected MotionEvent currentEvent;

    protected MotionEvent previousEvent;

    protected float currentPressure;

    protected float previousPressure;

    protected long timeDelta;

    public BaseGestureDetector(Context context) {
        this.context = context;
    }

    /**
     * Returns true in every phase, whatever the subclass does with the event.
     */
    public final boolean onTouchEvent(MotionEvent event) {
        int actionMaskedBits = event.getAction() & MotionEvent.ACTION_MASK;
        if (gestureInProgress == false)
            onActionStart(actionMaskedBits, event);
        else
            onActionUpdate(actionMaskedBits, event);
        return true;
    }

    protected abstract void onActionStart(int actionMaskedBits, MotionEvent event);

    protected abstract void onActionUpdate(int actionMaskedBits, MotionEvent event);

    protected void updateEvents(MotionEvent event) {
        if (this.currentEvent != null) {
            this.currentEvent.recycle();
            this.currentEvent = null;
        }

        this.currentEvent = MotionEvent.obtain(event);
        timeDelta = event.getEventTime() - previousEvent.getEventTime();
        // Pressure is read at the pointer that triggered the action in each event.
        currentPressure = event.getPressure(event.getActionIndex());
        previousPressure = previousEvent.getPressure(previousEvent.getActionIndex());
    }

    protected void reset() {
        if (previousEvent != null) {
            previousEvent.recycle();
            previousEvent = null;
        }
        if (currentEvent != null) {
            currentEvent.recycle();
            currentEvent = null;
        }
        gestureInProgress = false;
    }
}
