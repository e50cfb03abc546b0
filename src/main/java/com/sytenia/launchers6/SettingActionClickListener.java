package com.sytenia.launchers6;

import android.preference.Preference;

/**
 * Records the click, then hands off to openHomeSettings. Returning true marks the click as handled.
 */
final class SettingActionClickListener implements
        android.preference.Preference.OnPreferenceClickListener {
    SettingActionClickListener(LauncherSetting setting) {
        this.setting = setting;
    }

    @Override
    public final boolean onPreferenceClick(Preference preference) {
        LauncherSetting.trackPreferenceClick(preference);
        LauncherSetting.openHomeSettings(setting, setting);
        return true;
    }

    final LauncherSetting setting;
}
