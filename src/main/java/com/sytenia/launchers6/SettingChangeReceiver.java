package com.sytenia.launchers6;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.sytenia.launchers6.setting.prefs.GestureSettings;

final class SettingChangeReceiver extends BroadcastReceiver {
    final LauncherSetting settings;

    SettingChangeReceiver(LauncherSetting launcherSetting) {
        this.settings = launcherSetting;
    }

    /**
     * Re-syncs the toolbar checkbox with the stored setting on each broadcast. Does nothing if the
     * checkbox does not exist yet.
     */
    public final void onReceive(Context context, Intent intent) {
        if (this.settings.toolbarPreference != null) {
            this.settings.toolbarPreference.setChecked(GestureSettings.isToolbarEnabled(this.settings.getApplicationContext()));
        }
    }
}
