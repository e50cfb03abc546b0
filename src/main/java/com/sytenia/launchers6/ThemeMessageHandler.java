/*
 * Handler for theme messages: what 0 carries a ThemeItem to load, what 1 opens a theme search, and
 * other codes are ignored.
 */
package com.sytenia.launchers6;

import android.os.Handler;
import android.os.Message;

import com.sytenia.launchers6.theme.ThemeItem;

final class ThemeMessageHandler extends Handler {
    ThemeMessageHandler(LauncherSetting setting) {
        this.setting = setting;
    }

    @Override
    public final void handleMessage(Message message) {
        switch (message.what) {
            default:
                break;

            case 0:
                String packageName = ((ThemeItem) message.obj).getPackageName();
                // The launcher's own package and "native" start no loader thread; any other
                // package is loaded on a new ThemeLoadThread.
                if (!packageName.equals("com.sytenia.launchers6") && !packageName.equals("native"))
                    (new ThemeLoadThread(this, packageName)).start();
                break;

            case 1:
                // Uses the application context rather than the settings screen held in setting.
                LauncherSetting.openThemeSearch(LauncherApplication.getAppContext(),
                        "com.gau.go.launcherex.theme");
                break;
        }
    }

    final LauncherSetting setting;
}
