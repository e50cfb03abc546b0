/*
 * Preference click handler that records the click and opens the app picker titled for hiding apps,
 * handing it the hidden apps already saved in GestureSettings.
 */
package com.sytenia.launchers6;

import android.preference.Preference;

import com.sytenia.launchers6.setting.prefs.GestureSettings;

final class HiddenAppsClickListener implements
        android.preference.Preference.OnPreferenceClickListener {
    HiddenAppsClickListener(LauncherSetting setting) {
        this.setting = setting;
    }

    @Override
    public final boolean onPreferenceClick(Preference preference) {
        LauncherSetting.trackPreferenceClick(preference);
        // Uses start rather than startForRequest, so no request code is passed.
        ChoseAppsActivity.start(setting, GestureSettings.getHiddenApps(setting), setting
                .getString(R.string.select_app_to_hide));
        return true;
    }

    final LauncherSetting setting;
}
