package com.sytenia.launchers6;

import android.preference.Preference;

final class LauncherModeClickListener implements Preference.OnPreferenceClickListener {
    final LauncherSetting setting;

    LauncherModeClickListener(LauncherSetting setting) {
        this.setting = setting;
    }

    @Override
    public final boolean onPreferenceClick(Preference preference) {
        LauncherSetting.trackPreferenceClick(preference);
        if (this.setting.launcherModePreference.isChecked()) {
            this.setting.enableLauncherMode();
        }
        return true;
    }
}
