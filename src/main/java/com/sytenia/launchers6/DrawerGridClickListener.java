/*
 * Opens the drawer grid dialog when its preference is clicked, after recording the click;
 * returning true marks the click as handled.
 */
package com.sytenia.launchers6;

import android.preference.Preference;

final class DrawerGridClickListener implements Preference.OnPreferenceClickListener {
    final LauncherSetting setting;

    DrawerGridClickListener(LauncherSetting setting) {
        this.setting = setting;
    }

    @Override
    public final boolean onPreferenceClick(Preference preference) {
        LauncherSetting.trackPreferenceClick(preference);
        LauncherSetting.showDrawerGridDialog(this.setting, this.setting);
        return true;
    }
}
