package com.sytenia.launchers6;

import android.preference.Preference;

final class ResetClickListener implements Preference.OnPreferenceClickListener {
    final LauncherSetting setting;

    ResetClickListener(LauncherSetting setting) {
        this.setting = setting;
    }

    @Override
    public final boolean onPreferenceClick(Preference preference) {
        LauncherSetting.trackPreferenceClick(preference);
        LauncherSetting.reset(this.setting, this.setting);
        return true;
    }
}
