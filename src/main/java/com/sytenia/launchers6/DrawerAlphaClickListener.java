/*
 * Opens the drawer alpha dialog with the current drawerAlpha when its preference is clicked, after
 * recording the click; returning true marks the click as handled.
 */
package com.sytenia.launchers6;

import android.preference.Preference;

final class DrawerAlphaClickListener implements Preference.OnPreferenceClickListener {
    final LauncherSetting setting;

    DrawerAlphaClickListener(LauncherSetting setting) {
        this.setting = setting;
    }

    @Override
    public final boolean onPreferenceClick(Preference preference) {
        LauncherSetting.trackPreferenceClick(preference);
        // The activity fills both leading parameters, and its current drawerAlpha is passed in as
        // well.
        LauncherSetting.showDrawerAlphaDialog(this.setting, this.setting, this.setting.drawerAlpha);
        return true;
    }
}
