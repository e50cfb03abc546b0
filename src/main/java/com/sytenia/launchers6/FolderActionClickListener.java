package com.sytenia.launchers6;

import android.preference.Preference;

/**
 * Records the click, then opens the scale dialog of LauncherSetting for the folder icon scale
 * preference.
 */
final class FolderActionClickListener implements
        android.preference.Preference.OnPreferenceClickListener {
    FolderActionClickListener(LauncherSetting setting) {
        this.setting = setting;
    }

    @Override
    public final boolean onPreferenceClick(Preference preference) {
        LauncherSetting.trackPreferenceClick(preference);
        LauncherSetting.showIconScaleDialog(setting, setting, setting.folderIconScalePreference);
        return true;
    }

    final LauncherSetting setting;
}
