/*
 * Preference click listener that tracks the click, opens the desktop grid dialog through
 * LauncherSetting and reports the click as handled.
 */
package com.sytenia.launchers6;

import android.preference.Preference;

final class DesktopGridClickListener implements Preference.OnPreferenceClickListener {
    final LauncherSetting setting;

    DesktopGridClickListener(LauncherSetting setting) {
        this.setting = setting;
    }

    @Override
    public final boolean onPreferenceClick(Preference preference) {
        LauncherSetting.trackPreferenceClick(preference);
        // Passes the activity for both parameters of showDesktopGridDialog. Returning true ends
        // default click handling.
        LauncherSetting.showDesktopGridDialog(this.setting, this.setting);
        return true;
    }
}
