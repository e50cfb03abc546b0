package com.sytenia.launchers6;

import android.preference.Preference;

import com.sytenia.launchers6.setting.prefs.GestureSettings;

final class SidebarCameraClickListener implements Preference.OnPreferenceClickListener {
    final LauncherSetting setting;

    SidebarCameraClickListener(LauncherSetting setting) {
        this.setting = setting;
    }

    @Override
    public final boolean onPreferenceClick(Preference preference) {
        LauncherSetting.trackPreferenceClick(preference);
        this.setting.chooseSidebarItem(GestureSettings.getSidebarAction(this.setting, "pref_sidebar_camera"), "pref_sidebar_camera");
        return true;
    }
}
