/*
 * Handles a preference click by recording it, passing the settings activity to
 * AppActionUtil.shareApp, and returning true so no default click handling follows.
 */
package com.sytenia.launchers6;

import android.preference.Preference;

import com.sytenia.launchers6.util.AppActionUtil;

final class ShareAppClick implements Preference.OnPreferenceClickListener {
    final LauncherSetting setting;

    ShareAppClick(LauncherSetting setting) {
        this.setting = setting;
    }

    @Override
    public final boolean onPreferenceClick(Preference preference) {
        LauncherSetting.trackPreferenceClick(preference);
        AppActionUtil.shareApp(this.setting);
        return true;
    }
}
