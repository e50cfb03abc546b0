/*
 * Running it calls setNameVisible(true) on the target it was built with; it never hides the name.
 */
package com.sytenia.launchers6;

/**
 * When run, makes the name of the target visible.
 */
final class ShowNameRunnable implements Runnable {
    final NameVisibilityTarget mTarget;

    ShowNameRunnable(NameVisibilityTarget target) {
        mTarget = target;
    }

    @Override
    public final void run() {
        mTarget.setNameVisible(true);
    }
}
