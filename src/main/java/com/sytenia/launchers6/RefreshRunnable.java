/*
 * Runnable that calls LauncherSetting.refresh for its screen, so a refresh can be posted to run
 * later.
 */
package com.sytenia.launchers6;

final class RefreshRunnable implements Runnable {
    RefreshRunnable(LauncherSetting setting) {
        this.setting = setting;
    }

    @Override
    public final void run() {
        LauncherSetting.refresh(setting);
    }

    final LauncherSetting setting;
}
