package com.sytenia.launchers6;

import android.preference.Preference;

final class IconEntryClickListener implements Preference.OnPreferenceClickListener {
    final LauncherSetting setting;

    IconEntryClickListener(LauncherSetting setting) {
        this.setting = setting;
    }

    @Override
    public final boolean onPreferenceClick(Preference preference) {
        LauncherSetting.trackPreferenceClick(preference);
        this.setting.openEntry(preference);
        return true;
    }
}
