package com.sytenia.launchers6;

import android.preference.Preference;

/**
 * Records the click, then hands off to searchThemes. Returning true marks the click as handled.
 */
final class ThemeActionClickListener implements
        android.preference.Preference.OnPreferenceClickListener {
    ThemeActionClickListener(LauncherSetting setting) {
        this.setting = setting;
    }

    @Override
    public final boolean onPreferenceClick(Preference preference) {
        LauncherSetting.trackPreferenceClick(preference);
        LauncherSetting.searchThemes(setting, setting);
        return true;
    }

    final LauncherSetting setting;
}
