/*
 * Preference click handler that records the click and stops the notification accessibility service
 * when its checkbox is off.
 */
package com.sytenia.launchers6;

import android.preference.Preference;

import com.so.accessibility.NotificationAccessibilityService;

final class NotificationServiceClickListener implements
        Preference.OnPreferenceClickListener {
    NotificationServiceClickListener(LauncherSetting setting) {
        this.setting = setting;
    }

    @Override
    public final boolean onPreferenceClick(Preference preference) {
        LauncherSetting.trackPreferenceClick(preference);
        // Turning the box on does nothing here. Only the off state calls stop, and exceptions from
        // stop are ignored.
        if (!setting.notificationServicePreference.isChecked())
            try {
                NotificationAccessibilityService.stop(setting);
            } catch (Exception exception) {
            }
        return true;
    }

    final LauncherSetting setting;
}
