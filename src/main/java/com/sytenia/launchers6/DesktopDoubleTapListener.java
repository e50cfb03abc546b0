/*
 * Gesture listener that passes a double tap to the workspace and reports its return value as
 * whether the event was consumed.
 */
package com.sytenia.launchers6;

import android.view.GestureDetector;
import android.view.MotionEvent;

final class DesktopDoubleTapListener extends GestureDetector.SimpleOnGestureListener {
    final Workspace workspace;

    DesktopDoubleTapListener(Workspace workspace) {
        this.workspace = workspace;
    }

    @Override
    public final boolean onDoubleTap(MotionEvent event) {
        return workspace.onDoubleTap();
    }
}
