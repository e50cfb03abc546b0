/*
 * Click handler for the reset-gestures checkbox preference: after reporting the click, it resets
 * gestures only when the box is checked and then unchecks it.
 */
package com.sytenia.launchers6;

import android.preference.Preference;

final class ResetPreferenceListener implements Preference.OnPreferenceClickListener {
    final LauncherSetting settings;

    ResetPreferenceListener(LauncherSetting launcherSetting) {
        this.settings = launcherSetting;
    }

    public final boolean onPreferenceClick(Preference preference) {
        LauncherSetting.trackPreferenceClick(preference);
        if (this.settings.resetGesturesPreference.isChecked()) {
            this.settings.resetGestures(this.settings, this.settings.resetGesturesPreference);
            this.settings.resetGesturesPreference.setChecked(false);
        }
        // Returning true marks the click as handled.
        return true;
    }
}
