package com.sytenia.launchers6;

import android.preference.Preference;

import com.sytenia.launchers6.util.EventLogger;

final class PreferenceLogClickListener implements Preference.OnPreferenceClickListener {
    final LauncherSetting setting;

    PreferenceLogClickListener(LauncherSetting setting) {
        this.setting = setting;
    }

    @Override
    public final boolean onPreferenceClick(Preference preference) {
        try {
            EventLogger.logEvent("KKSetting", preference.getKey(), "label");
            return false;
        } catch (Exception e) {
            return false;
        }
    }
}
