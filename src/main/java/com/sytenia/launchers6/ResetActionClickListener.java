package com.sytenia.launchers6;

import android.preference.Preference;

/**
 * Records the click, then hands off to confirmDesktopReset. Returning true marks the click as
 * handled.
 */
final class ResetActionClickListener implements
        android.preference.Preference.OnPreferenceClickListener {
    ResetActionClickListener(LauncherSetting setting) {
        this.setting = setting;
    }

    @Override
    public final boolean onPreferenceClick(Preference preference) {
        LauncherSetting.trackPreferenceClick(preference);
        LauncherSetting.confirmDesktopReset(setting, setting);
        return true;
    }

    final LauncherSetting setting;
}
