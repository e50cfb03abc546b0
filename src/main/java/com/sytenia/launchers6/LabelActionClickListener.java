package com.sytenia.launchers6;

import android.preference.Preference;

/**
 * Records the click, then hands off to showIconLabelDialog. Returning true marks the click as
 * handled.
 */
final class LabelActionClickListener implements
        android.preference.Preference.OnPreferenceClickListener {
    LabelActionClickListener(LauncherSetting setting) {
        this.setting = setting;
    }

    @Override
    public final boolean onPreferenceClick(Preference preference) {
        LauncherSetting.trackPreferenceClick(preference);
        LauncherSetting.showIconLabelDialog(setting, setting);
        return true;
    }

    final LauncherSetting setting;
}
