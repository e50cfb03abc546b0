/*
 * Preference change handler for the desktop margin list: it reports the change and shows the
 * chosen entry's label as the summary.
 */
package com.sytenia.launchers6;

import android.preference.ListPreference;
import android.preference.Preference;

final class MarginPreferenceListener implements Preference.OnPreferenceChangeListener {
    final LauncherSetting settings;
    private final ListPreference listPreference;

    MarginPreferenceListener(LauncherSetting launcherSetting, ListPreference listPreference) {
        this.settings = launcherSetting;
        this.listPreference = listPreference;
    }

    public final boolean onPreferenceChange(Preference preference, Object newValue) {
        LauncherSetting.trackPreferenceChange(preference, newValue);
        // newValue must be a decimal string that indexes the entries array, e.g. "1" shows the
        // second entry; anything else throws.
        this.listPreference.setSummary(this.settings.getResources().getStringArray(R.array.pref_desktop_margin_entries)[Integer.parseInt((String) newValue)]);
        return true;
    }
}
