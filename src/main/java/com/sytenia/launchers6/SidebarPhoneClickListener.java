package com.sytenia.launchers6;

import android.preference.Preference;

import com.sytenia.launchers6.setting.prefs.GestureSettings;

final class SidebarPhoneClickListener implements Preference.OnPreferenceClickListener {
    final LauncherSetting setting;

    SidebarPhoneClickListener(LauncherSetting setting) {
        this.setting = setting;
    }

    @Override
    public final boolean onPreferenceClick(Preference preference) {
        LauncherSetting.trackPreferenceClick(preference);
        this.setting.chooseSidebarItem(GestureSettings.getSidebarAction(this.setting, "pref_sidebar_phone"), "pref_sidebar_phone");
        return true;
    }
}
