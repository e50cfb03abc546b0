package com.sytenia.launchers6;

import android.preference.Preference;

final class ApplyPresetClickListener implements Preference.OnPreferenceClickListener {
    final LauncherSetting setting;

    ApplyPresetClickListener(LauncherSetting setting) {
        this.setting = setting;
    }

    @Override
    public final boolean onPreferenceClick(Preference preference) {
        LauncherSetting.trackPreferenceClick(preference);
        LauncherSetting.applyPreset(this.setting, this.setting, this.setting.selectedPreset);
        return true;
    }
}
