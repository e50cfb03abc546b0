package com.sytenia.launchers6;

import android.preference.Preference;

/**
 * Records the click, then passes the folder action to LauncherSetting along with the third scale
 * preference.
 */
final class FolderIconScaleClickListener implements
        android.preference.Preference.OnPreferenceClickListener {
    FolderIconScaleClickListener(LauncherSetting launchersetting) {
        setting = launchersetting;
    }

    @Override
    public final boolean onPreferenceClick(Preference preference) {
        LauncherSetting.trackPreferenceClick(preference);
        LauncherSetting.showIconScaleDialog(setting, setting, setting.thirdScalePreference);
        return true;
    }

    final LauncherSetting setting;
}
