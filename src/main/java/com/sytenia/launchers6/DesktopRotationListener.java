/*
 * Rotation listener that acts only at the end of the gesture and passes the workspace the angle
 * difference of the detector.
 */
package com.sytenia.launchers6;

import com.sytenia.launchers6.gesture.RotationGestureDetector;
import com.sytenia.launchers6.gesture.RotationListenerAdapter;

/** Hands the turn of two fingers, from their first to their last position, to the workspace. */
final class DesktopRotationListener extends RotationListenerAdapter {
    final Workspace workspace;

    DesktopRotationListener(Workspace workspace) {
        this.workspace = workspace;
    }

    @Override
    public final void onRotateEnd(RotationGestureDetector detector) {
        // Example: a previous angle of 10 and a current angle of 30 give 20.
        workspace.onRotateEnd(detector.getCurrentAngle() - detector.getPreviousAngle());
    }
}
