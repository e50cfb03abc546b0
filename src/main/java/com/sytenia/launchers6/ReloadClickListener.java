package com.sytenia.launchers6;

import android.preference.Preference;

final class ReloadClickListener implements Preference.OnPreferenceClickListener {
    final LauncherSetting setting;

    ReloadClickListener(LauncherSetting setting) {
        this.setting = setting;
    }

    @Override
    public final boolean onPreferenceClick(Preference preference) {
        LauncherSetting.trackPreferenceClick(preference);
        LauncherSetting.reload(this.setting, this.setting);
        return true;
    }
}
