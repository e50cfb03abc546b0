/*
 * Callbacks RotationGestureDetector uses to start, end and keep advancing a rotation.
 */
package com.sytenia.launchers6.gesture;

public abstract interface RotationListener {
    public abstract boolean onRotateBegin(RotationGestureDetector detector);

    public abstract void onRotateEnd(RotationGestureDetector detector);

    public abstract boolean canContinue();
}
