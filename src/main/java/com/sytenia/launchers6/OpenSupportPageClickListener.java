/*
 * Ties one LauncherSetting preference to the support page. The setting is kept so the static
 * helper has an activity to start from, and returning true means no default preference action
 * follows.
 */
package com.sytenia.launchers6;

import android.preference.Preference;

final class OpenSupportPageClickListener implements Preference.OnPreferenceClickListener {
    final LauncherSetting setting;

    OpenSupportPageClickListener(LauncherSetting setting) {
        this.setting = setting;
    }

    @Override
    public final boolean onPreferenceClick(Preference preference) {
        LauncherSetting.trackPreferenceClick(preference);
        // Records the click, then opens the support page through the static openSupportPage
        // helper.
        LauncherSetting.openSupportPage(this.setting);
        return true;
    }
}
