package com.sytenia.launchers6;

import android.preference.Preference;

final class ThirdActionClickListener implements Preference.OnPreferenceClickListener {
    final LauncherSetting setting;

    ThirdActionClickListener(LauncherSetting setting) {
        this.setting = setting;
    }

    @Override
    public final boolean onPreferenceClick(Preference preference) {
        LauncherSetting.trackPreferenceClick(preference);
        LauncherSetting.showThirdAction(this.setting, this.setting);
        return true;
    }
}
