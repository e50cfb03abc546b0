package com.sytenia.launchers6;

import android.preference.Preference;

import com.sytenia.launchers6.theme.store.KKStoreTabHostActivity;

final class OpenThemeStoreClickListener implements Preference.OnPreferenceClickListener {
    final LauncherSetting setting;

    OpenThemeStoreClickListener(LauncherSetting setting) {
        this.setting = setting;
    }

    @Override
    public final boolean onPreferenceClick(Preference preference) {
        LauncherSetting.trackPreferenceClick(preference);
        KKStoreTabHostActivity.startTab(this.setting, null);
        return true;
    }
}
