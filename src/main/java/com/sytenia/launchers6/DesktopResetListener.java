/*
 * Dialog button handler that calls resetDesktop on the settings screen whichever button was
 * pressed.
 */
package com.sytenia.launchers6;

import android.content.DialogInterface;

final class DesktopResetListener implements DialogInterface.OnClickListener {
    final LauncherSetting settings;

    DesktopResetListener(LauncherSetting launcherSetting) {
        this.settings = launcherSetting;
    }

    public final void onClick(DialogInterface dialog, int which) {
        this.settings.resetDesktop();
    }
}
