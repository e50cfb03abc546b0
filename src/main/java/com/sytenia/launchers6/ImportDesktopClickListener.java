package com.sytenia.launchers6;

import android.preference.Preference;

final class ImportDesktopClickListener implements Preference.OnPreferenceClickListener {
    final LauncherSetting setting;

    ImportDesktopClickListener(LauncherSetting setting) {
        this.setting = setting;
    }

    @Override
    public final boolean onPreferenceClick(Preference preference) {
        LauncherSetting.trackPreferenceClick(preference);
        // Records the click, then passes the activity itself to showImportList. Returning true
        // suppresses default handling.
        this.setting.showImportList(this.setting);
        return true;
    }
}
