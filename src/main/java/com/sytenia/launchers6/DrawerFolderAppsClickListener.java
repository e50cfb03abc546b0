/*
 * Preference click handler that records the click and opens the app picker for the drawer folder.
 */
package com.sytenia.launchers6;

import android.preference.Preference;

import java.util.ArrayList;

final class DrawerFolderAppsClickListener implements
        android.preference.Preference.OnPreferenceClickListener {
    DrawerFolderAppsClickListener(LauncherSetting setting) {
        this.setting = setting;
    }

    @Override
    public final boolean onPreferenceClick(Preference preference) {
        LauncherSetting.trackPreferenceClick(preference);
        // The picker starts with no apps preselected, unlike the hidden-apps picker, which gets
        // the saved list.
        ChoseAppsActivity.startForRequest(setting, new ArrayList(), setting
                .getString(R.string.select_drawer_folder_apps_title), 34);
        return true;
    }

    final LauncherSetting setting;
}
