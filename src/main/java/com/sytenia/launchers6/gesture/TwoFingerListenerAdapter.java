/*
 * Default two-finger listener: accepts every start, never lets the detector advance its previous
 * event, and does nothing on end.
 */
package com.sytenia.launchers6.gesture;

public class TwoFingerListenerAdapter implements TwoFingerListener {

    @Override
    public boolean onTwoFingerBegin(TwoFingerGestureDetector detector) {
        return true;
    }

    @Override
    public boolean canContinue() {
        return false;
    }

    @Override
    public void onTwoFingerEnd(TwoFingerGestureDetector detector) {
    }
}
