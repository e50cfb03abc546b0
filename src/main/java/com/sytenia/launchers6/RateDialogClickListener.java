/*
 * A preference click listener bound to one LauncherSetting instance, which hands each click to two
 * static helpers of that class.
 */
package com.sytenia.launchers6;

import android.preference.Preference;

final class RateDialogClickListener implements Preference.OnPreferenceClickListener {
    final LauncherSetting setting;

    RateDialogClickListener(LauncherSetting setting) {
        this.setting = setting;
    }

    @Override
    public final boolean onPreferenceClick(Preference preference) {
        LauncherSetting.trackPreferenceClick(preference);
        // Records the click, then opens the rate dialog through the static showRateDialog helper.
        LauncherSetting.showRateDialog(this.setting);
        // Returning true marks the click as handled, so the preference's default click handling
        // does not run.
        return true;
    }
}
