/*
 * Ties one LauncherSetting preference to the info page. The setting is kept so the static helper
 * has an activity to start from, and true marks the click as handled.
 */
package com.sytenia.launchers6;

import android.preference.Preference;

final class OpenInfoPageClickListener implements Preference.OnPreferenceClickListener {
    final LauncherSetting setting;

    OpenInfoPageClickListener(LauncherSetting setting) {
        this.setting = setting;
    }

    @Override
    public final boolean onPreferenceClick(Preference preference) {
        LauncherSetting.trackPreferenceClick(preference);
        // Records the click, then opens the info page through the static openInfoPage helper.
        LauncherSetting.openInfoPage(this.setting);
        return true;
    }
}
