/*
 * A touch handler calls postCheckForLongPress on touch down and cancelLongPress on up or cancel.
 * The delayed run fires the long click, and hasPerformedLongPress then tells the handler whether
 * to skip its normal click.
 */
package com.sytenia.launchers6;

import android.view.View;
import android.view.ViewConfiguration;

/**
 * Watches a view for a long press: posted on touch down, the check performs the view's long click
 * once the long-press timeout has passed, unless the touch ended or was cancelled before.
 */
final class LongPressHelper implements Runnable {
    private final View view;
    private boolean hasPerformedLongPress;

    LongPressHelper(View view) {
        this.view = view;
    }

    @Override
    public void run() {
        // Not while the window lost the focus (a panel or dialog over it), and only once.
        if (view.getParent() != null && view.hasWindowFocus() && !hasPerformedLongPress) {
            if (view.performLongClick()) {
                view.setPressed(false);
                hasPerformedLongPress = true;
            }
        }
    }

    void postCheckForLongPress() {
        hasPerformedLongPress = false;
        // Removing first keeps at most one check pending, so a second touch down restarts the
        // timeout instead of adding another check.
        view.removeCallbacks(this);
        view.postDelayed(this, ViewConfiguration.getLongPressTimeout());
    }

    void cancelLongPress() {
        hasPerformedLongPress = false;
        view.removeCallbacks(this);
    }

    boolean hasPerformedLongPress() {
        return hasPerformedLongPress;
    }
}
