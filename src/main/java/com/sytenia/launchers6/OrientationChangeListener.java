/*
 * Change handler for the drawer orientation preference that updates the dependent UI and returns
 * true, so the new value is kept.
 */
package com.sytenia.launchers6;

import android.preference.Preference;

import com.sytenia.launchers6.util.DrawerLabels;

final class OrientationChangeListener implements
        android.preference.Preference.OnPreferenceChangeListener {
    OrientationChangeListener(LauncherSetting setting) {
        this.setting = setting;
    }

    @Override
    public final boolean onPreferenceChange(Preference preference,
            Object newValue) {
        LauncherSetting.trackPreferenceChange(preference, newValue);
        // The drawer loop option is enabled only for exactly "Horizontal". The null check covers a
        // screen without that preference.
        if (setting.drawerLoopPreference != null)
            setting.drawerLoopPreference.setEnabled(newValue.toString().equals("Horizontal"));
        // The cast assumes newValue is a String.
        preference.setSummary(DrawerLabels.getDrawerOrientationLabel(setting, (String) newValue));
        return true;
    }

    final LauncherSetting setting;
}
