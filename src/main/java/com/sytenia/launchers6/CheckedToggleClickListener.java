/*
 * Preference click handler that records the click and then, while the watched checkbox is checked,
 * turns desktop editing off.
 */
package com.sytenia.launchers6;

import android.preference.CheckBoxPreference;
import android.preference.Preference;

import com.sytenia.launchers6.setting.prefs.GestureSettings;

/**
 * Keeps two options from being on together: turning the desktop lock on turns desktop editing off.
 */
final class CheckedToggleClickListener implements Preference.OnPreferenceClickListener {
    CheckedToggleClickListener(LauncherSetting setting,
            CheckBoxPreference checkBox) {
        this.setting = setting;
        this.checkBox = checkBox;
    }

    @Override
    public final boolean onPreferenceClick(Preference preference) {
        LauncherSetting.trackPreferenceClick(preference);
        // The box has already toggled by the time the click listener runs, so this branch follows
        // the user turning it on. Turning it off leaves desktop editing as it is.
        if (checkBox.isChecked()) {
            GestureSettings.setDesktopEditingEnabled(setting, false);
            // Both the stored value and the visible checkbox are cleared, so the screen matches
            // without a reload.
            setting.desktopEditingPreference.setChecked(false);
        }
        return true;
    }

    final LauncherSetting setting;
    private final CheckBoxPreference checkBox;
}
