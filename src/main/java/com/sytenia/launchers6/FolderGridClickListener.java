/*
 * Opens the folder grid dialog from the settings when its preference is clicked, after recording
 * the click. Returning true marks the click as handled.
 */
package com.sytenia.launchers6;

import android.preference.Preference;

final class FolderGridClickListener implements Preference.OnPreferenceClickListener {
    final LauncherSetting setting;

    FolderGridClickListener(LauncherSetting setting) {
        this.setting = setting;
    }

    @Override
    public final boolean onPreferenceClick(Preference preference) {
        LauncherSetting.trackPreferenceClick(preference);
        LauncherSetting.showFolderGridDialog(this.setting, this.setting);
        return true;
    }
}
