package com.sytenia.launchers6;

import android.preference.Preference;

/**
 * Records the click, then hands off to openHomeSettings. Returning true marks the click as handled.
 */
final class HomeSettingsClickListener implements
        android.preference.Preference.OnPreferenceClickListener {
    HomeSettingsClickListener(LauncherSetting setting) {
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
