/*
 * Change listener for the default-launcher switch. It first resyncs defaultLauncherPref with the
 * system, then sets or clears the default only when the requested value differs from the synced
 * state, tracking a click only in that case.
 */
package com.sytenia.launchers6;

import android.preference.Preference;

final class DefaultLauncherChange implements Preference.OnPreferenceChangeListener {
    final LauncherSetting setting;

    DefaultLauncherChange(LauncherSetting setting) {
        this.setting = setting;
    }

    @Override
    public final boolean onPreferenceChange(Preference preference, Object newValue) {
        LauncherSetting.trackPreferenceChange(preference, newValue);
        // Syncing first makes defaultLauncherPref reflect the current default before the
        // comparison below.
        LauncherSetting.syncDefaultLauncherPref(this.setting);
        // Acts only when the requested state differs from defaultLauncherPref. A click is tracked
        // only in that case.
        if (((Boolean) newValue).booleanValue()) {
            // Example: the switch is turned on while the resync already shows this launcher as
            // default, so nothing is set and no click is tracked.
            if (!this.setting.defaultLauncherPref.isChecked()) {
                LauncherSetting.trackPreferenceClick(preference);
                LauncherSetting.setDefaultLauncher(this.setting);
            }
        } else if (this.setting.defaultLauncherPref.isChecked()) {
            LauncherSetting.trackPreferenceClick(preference);
            LauncherSetting.clearDefaultLauncher(this.setting);
        }
        // Always true, so the preference accepts newValue even when no default was changed.
        return true;
    }
}
