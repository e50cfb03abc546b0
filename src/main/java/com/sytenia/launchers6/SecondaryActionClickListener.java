package com.sytenia.launchers6;

import android.preference.Preference;

final class SecondaryActionClickListener implements Preference.OnPreferenceClickListener {
    final LauncherSetting setting;

    SecondaryActionClickListener(LauncherSetting setting) {
        this.setting = setting;
    }

    @Override
    public final boolean onPreferenceClick(Preference preference) {
        LauncherSetting.trackPreferenceClick(preference);
        LauncherSetting.showSecondaryAction(this.setting, this.setting);
        return true;
    }
}
