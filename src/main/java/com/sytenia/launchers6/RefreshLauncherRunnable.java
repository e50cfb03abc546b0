/*
 * When run, refreshes the launcher's current static instance if one exists; nothing happens
 * otherwise.
 */
package com.sytenia.launchers6;

final class RefreshLauncherRunnable implements Runnable {
    final Launcher mLauncher;

    RefreshLauncherRunnable(Launcher launcher) {
        mLauncher = launcher;
    }

    @Override
    public final void run() {
        if (Launcher.sInstance != null) {
            Launcher.sInstance.refresh();
        }
    }
}
