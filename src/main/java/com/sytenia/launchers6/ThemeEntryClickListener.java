package com.sytenia.launchers6;

import android.preference.Preference;

final class ThemeEntryClickListener implements Preference.OnPreferenceClickListener {
    final LauncherSetting setting;

    ThemeEntryClickListener(LauncherSetting setting) {
        this.setting = setting;
    }

    @Override
    public final boolean onPreferenceClick(Preference preference) {
        LauncherSetting.trackPreferenceClick(preference);
        this.setting.openEntry(preference);
        return true;
    }
}
