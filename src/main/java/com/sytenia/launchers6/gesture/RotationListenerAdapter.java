/*
 * Default rotation listener: accepts every start, never lets the detector advance its previous
 * event, and ignores the end.
 */
package com.sytenia.launchers6.gesture;

public class RotationListenerAdapter implements RotationListener {

    @Override
    public boolean onRotateBegin(RotationGestureDetector detector) {
        return true;
    }

    @Override
    public boolean canContinue() {
        return false;
    }

    @Override
    public void onRotateEnd(RotationGestureDetector detector) {
    }
}
