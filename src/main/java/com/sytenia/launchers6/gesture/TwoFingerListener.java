/*
 * Callbacks TwoFingerGestureDetector uses to start, end and keep advancing a two-finger drag.
 */
package com.sytenia.launchers6.gesture;

public abstract interface TwoFingerListener {
    public abstract boolean onTwoFingerBegin(TwoFingerGestureDetector detector);

    public abstract void onTwoFingerEnd(TwoFingerGestureDetector detector);

    public abstract boolean canContinue();
}
