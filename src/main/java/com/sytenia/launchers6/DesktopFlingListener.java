/*
 * Forwards the fling direction unchanged to Workspace.onSwipe.
 */
package com.sytenia.launchers6;

import com.sytenia.launchers6.gesture.FlingListener;

final class DesktopFlingListener implements FlingListener {
    final Workspace workspace;

    DesktopFlingListener(Workspace workspace) {
        this.workspace = workspace;
    }

    @Override
    public final void onFling(int direction) {
        workspace.onSwipe(direction);
    }
}
