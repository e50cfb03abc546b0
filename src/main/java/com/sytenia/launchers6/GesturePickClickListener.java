package com.sytenia.launchers6;

import android.preference.Preference;

import com.sytenia.launchers6.gesture.AppChooserActivity;

/** A gesture entry of the settings: opens the gesture picker, which saves under the entry's key. */
final class GesturePickClickListener implements Preference.OnPreferenceClickListener {
    final LauncherSetting setting;

    GesturePickClickListener(LauncherSetting setting) {
        this.setting = setting;
    }

    @Override
    public final boolean onPreferenceClick(Preference preference) {
        LauncherSetting.trackPreferenceClick(preference);
        AppChooserActivity.launch(setting, preference.getKey());
        return true;
    }
}
