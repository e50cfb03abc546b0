/*
 * Feeds every touch event into a velocity tracker and, on ACTION_UP, classifies the final velocity
 * into a direction code for the FlingListener. The tracker is created lazily and recycled after
 * each up, so each down-to-up sequence is measured separately. With no listener the velocity is
 * still computed but not reported.
 */
package com.sytenia.launchers6.gesture;

import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.ViewConfiguration;

public final class FlingDetector {

    private VelocityTracker velocityTracker = null;
    private FlingListener listener = null;
    /**
     * Upper clamp for the computed velocity, taken from the platform's static default.
     */
    private final int maxFlingVelocity = ViewConfiguration.getMaximumFlingVelocity();

    public final void setListener(FlingListener listener) {
        this.listener = listener;
    }

    public final void handleTouch(MotionEvent event) {
        int velocityX = 0;
        int velocityY = 0;

        if (velocityTracker == null) {
            velocityTracker = VelocityTracker.obtain();
        }

        velocityTracker.addMovement(event);
        // Only ACTION_UP, the last pointer leaving, ends a sequence; ACTION_POINTER_UP does not.
        if (event.getAction() == MotionEvent.ACTION_UP) {
            // Units of 1000 give pixels per second, clamped to maxFlingVelocity.
            velocityTracker.computeCurrentVelocity(1000, maxFlingVelocity);
            velocityX = (int) velocityTracker.getXVelocity();
            velocityY = (int) velocityTracker.getYVelocity();

            if (listener != null) {
                int flingDirection = 0;
                // Y grows downward, so 4 is a mostly vertical downward fling faster than 200 px/s and
                // 3 an upward one; anything else reports 0. E.g. vy 350, vx 100 gives 4, vy -300,
                // vx 50 gives 3, and vy 300, vx -3000 gives 0.
                if ((Math.abs(velocityY) > Math.abs(velocityX)) && (velocityY > 200)) {
                    flingDirection = 4;
                } else if ((Math.abs(velocityY) > Math.abs(velocityX)) && (velocityY < -200)) {
                    flingDirection = 3;
                }
                listener.onFling(flingDirection);
            }

            if (velocityTracker != null) {
                velocityTracker.recycle();
                velocityTracker = null;
            }
        }
    }
}
