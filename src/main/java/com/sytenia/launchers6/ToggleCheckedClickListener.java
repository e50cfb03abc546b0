package com.sytenia.launchers6;

import android.preference.Preference;

final class ToggleCheckedClickListener implements Preference.OnPreferenceClickListener {
    final LauncherSetting setting;

    ToggleCheckedClickListener(LauncherSetting setting) {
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
