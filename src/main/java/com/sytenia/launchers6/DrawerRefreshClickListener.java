package com.sytenia.launchers6;

import android.preference.Preference;

final class DrawerRefreshClickListener implements Preference.OnPreferenceClickListener {
    final LauncherSetting setting;

    DrawerRefreshClickListener(LauncherSetting setting) {
        this.setting = setting;
    }

    @Override
    public final boolean onPreferenceClick(Preference preference) {
        LauncherSetting.trackPreferenceClick(preference);
        LauncherSetting.refreshDrawer(this.setting, this.setting);
        return true;
    }
}
