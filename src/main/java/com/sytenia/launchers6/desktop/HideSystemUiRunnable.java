/*
 * Runs DesktopView.hideSystemUi, so the view can post or remove the same runnable for a delayed
 * hide.
 */
package com.sytenia.launchers6.desktop;

final class HideSystemUiRunnable implements Runnable {
    final DesktopView owner;

    HideSystemUiRunnable(DesktopView owner) {
        this.owner = owner;
    }

    @Override
    public final void run() {
        // hideSystemUi also removes this runnable, which is harmless while it is already running.
        owner.hideSystemUi();
    }
}
