package com.sytenia.launchers6;

import android.preference.Preference;

final class PrefClickCallAll implements Preference.OnPreferenceClickListener {
    final LauncherSetting setting;

    PrefClickCallAll(LauncherSetting setting) {
        this.setting = setting;
    }

    @Override
    public final boolean onPreferenceClick(Preference preference) {
        LauncherSetting.trackPreferenceClick(preference);
        // Records the click, then calls startMainAction. Returning true suppresses default
        // handling.
        this.setting.startMainAction();
        return true;
    }
}
