/*
 * Logs a click on the preference and prepares the PreferenceScreen given at construction through
 * two static LauncherSetting helpers. That screen is held separately from the preference that was
 * clicked.
 */
package com.sytenia.launchers6;

import android.preference.Preference;
import android.preference.PreferenceScreen;

final class SidebarScreenClickListener implements Preference.OnPreferenceClickListener {
    final LauncherSetting setting;
    private final PreferenceScreen screen;

    SidebarScreenClickListener(LauncherSetting setting, PreferenceScreen screen) {
        this.setting = setting;
        this.screen = screen;
    }

    @Override
    public final boolean onPreferenceClick(Preference preference) {
        LauncherSetting.trackPreferenceClick(preference);
        // Preparation happens inside the click, before the default handling of that click runs.
        LauncherSetting.prepareSubScreen(this.screen);
        // Prepares the sub-screen, then returns false so the framework's default click handling
        // still runs.
        return false;
    }
}
