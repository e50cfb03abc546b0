/*
 * Preference click listener that sends a tap on its preference in LauncherSetting to
 * checkForUpdate on the instance it was built with.
 */
package com.sytenia.launchers6;

import android.preference.Preference;

final class CheckUpdateClickListener implements Preference.OnPreferenceClickListener {
    final LauncherSetting setting;

    CheckUpdateClickListener(LauncherSetting setting) {
        this.setting = setting;
    }

    @Override
    public final boolean onPreferenceClick(Preference preference) {
        LauncherSetting.trackPreferenceClick(preference);
        // Records the click, then calls checkForUpdate. Returning true suppresses default
        // handling.
        this.setting.checkForUpdate();
        return true;
    }
}
