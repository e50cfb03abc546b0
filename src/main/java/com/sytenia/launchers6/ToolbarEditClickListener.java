/*
 * Turns a click on the toolbar edit preference into a call to LauncherSetting.editToolbar, after
 * trackPreferenceClick has seen it. The preference itself is not passed on.
 */
package com.sytenia.launchers6;

import android.preference.Preference;

final class ToolbarEditClickListener implements Preference.OnPreferenceClickListener {
    final LauncherSetting setting;

    ToolbarEditClickListener(LauncherSetting setting) {
        this.setting = setting;
    }

    @Override
    public final boolean onPreferenceClick(Preference preference) {
        LauncherSetting.trackPreferenceClick(preference);
        // Records the click, then calls editToolbar. Returning true suppresses default
        // handling.
        this.setting.editToolbar();
        return true;
    }
}
