/*
 * Two-finger listener that acts only at the end of the gesture and passes the workspace the
 * vertical distance the fingers' center moved.
 */
package com.sytenia.launchers6;

import com.sytenia.launchers6.gesture.TwoFingerGestureDetector;
import com.sytenia.launchers6.gesture.TwoFingerListenerAdapter;

/** Hands the vertical move of two fingers, from their first to their last position, to the workspace. */
final class DesktopTwoFingerListener extends TwoFingerListenerAdapter {
    final Workspace workspace;

    DesktopTwoFingerListener(Workspace workspace) {
        this.workspace = workspace;
    }

    @Override
    public final void onTwoFingerEnd(TwoFingerGestureDetector detector) {
        // Screen y grows downward, so a previous center of 250 and a current one of 400 give 150,
        // a move down.
        workspace.onTwoFingerEnd(detector.getCurrentCenterY() - detector.getPreviousCenterY());
    }
}
