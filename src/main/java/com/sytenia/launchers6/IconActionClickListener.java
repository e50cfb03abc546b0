package com.sytenia.launchers6;

import android.preference.Preference;

/**
 * Records the click, then hands off to showDesktopIconScaleDialog. Returning true marks the
 * click as handled.
 */
final class IconActionClickListener implements
        android.preference.Preference.OnPreferenceClickListener {
    IconActionClickListener(LauncherSetting setting) {
        this.setting = setting;
    }

    @Override
    public final boolean onPreferenceClick(Preference preference) {
        LauncherSetting.trackPreferenceClick(preference);
        LauncherSetting.showDesktopIconScaleDialog(setting, setting);
        return true;
    }

    final LauncherSetting setting;
}
