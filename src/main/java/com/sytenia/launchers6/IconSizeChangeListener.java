package com.sytenia.launchers6;

import android.preference.Preference;

import com.sytenia.launchers6.setting.prefs.GestureSettings;

final class IconSizeChangeListener implements Preference.OnPreferenceChangeListener {
    final LauncherSetting setting;

    IconSizeChangeListener(LauncherSetting setting) {
        this.setting = setting;
    }

    @Override
    public final boolean onPreferenceChange(Preference preference, Object newValue) {
        LauncherSetting.trackPreferenceChange(preference, newValue);
        if (Integer.parseInt((String) newValue) >= 7) {
            GestureSettings.setIconLabelOption(this.setting, "0");
            LauncherSetting.refresh(this.setting);
        }
        return true;
    }
}
