/*
 * Preference click handler that keeps the notification access checkbox in line with whether the
 * accessibility service is enabled.
 */
package com.sytenia.launchers6;

import android.preference.Preference;

import com.sytenia.launchers6.util.DeviceUtils;
import com.so.accessibility.NotificationAccessibilityService;

final class NotificationAccessClickListener implements
        android.preference.Preference.OnPreferenceClickListener {
    NotificationAccessClickListener(LauncherSetting setting) {
        this.setting = setting;
    }

    @Override
    public final boolean onPreferenceClick(Preference preference) {
        LauncherSetting.trackPreferenceClick(preference);
        // The checkbox already shows its new state here. Turning it on while the service is not
        // enabled asks for access and unchecks the box, so it stays off until the service is
        // turned on.
        if (setting.notificationAccessPreference.isChecked()) {
            if (!DeviceUtils.isAccessibilityServiceEnabled(setting, "com.sytenia.launchers6/com.so.accessibility.NotificationAccessibilityService")) {
                setting.requestNotificationAccess(setting);
                setting.notificationAccessPreference.setChecked(false);
            }
        } else {
            try {
                // Turning the box off stops the service, and any exception is swallowed so the
                // click still counts as handled.
                NotificationAccessibilityService.stop(setting);
            } catch (Exception exception) {
            }
        }
        return true;
    }

    final LauncherSetting setting;
}
