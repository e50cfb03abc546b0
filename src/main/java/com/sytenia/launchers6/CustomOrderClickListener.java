/*
 * Ties one preference in LauncherSetting to editCustomOrder on the instance given at construction;
 * the click is tracked before that call.
 */
package com.sytenia.launchers6;

import android.preference.Preference;

final class CustomOrderClickListener implements Preference.OnPreferenceClickListener {
    final LauncherSetting setting;

    CustomOrderClickListener(LauncherSetting setting) {
        this.setting = setting;
    }

    @Override
    public final boolean onPreferenceClick(Preference preference) {
        LauncherSetting.trackPreferenceClick(preference);
        // Records the click, then calls editCustomOrder. Returning true suppresses default
        // handling.
        this.setting.editCustomOrder();
        return true;
    }
}
