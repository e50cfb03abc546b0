package com.sytenia.launchers6;

import android.preference.Preference;

import com.sytenia.launchers6.util.DrawerLabels;

/**
 * On orientation change, enables the horizontal-only option only for "Horizontal" and refreshes
 * the summary.
 */
final class OrientationChangeListener implements
        android.preference.Preference.OnPreferenceChangeListener {
    OrientationChangeListener(LauncherSetting launchersetting) {
        setting = launchersetting;
    }

    @Override
    public final boolean onPreferenceChange(Preference preference,
            Object obj) {
        LauncherSetting.trackPreferenceChange(preference, obj);
        boolean flag;
        // The option may be absent, hence the null check. The match is exact and case-sensitive.
        if (setting.drawerLoopPreference != null)
            setting.drawerLoopPreference.setEnabled(obj.toString().equals("Horizontal"));
        preference.setSummary(DrawerLabels.getDrawerOrientationLabel(setting, (String) obj));
        // Returning true lets the preference store the new value.
        flag = true;
        return flag;
    }

    final LauncherSetting setting;
}
