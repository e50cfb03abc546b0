/*
 * Reacts to a click on the notification-listener source checkbox of LauncherSetting after the
 * click is tracked. The box's checked state at click time chooses between opening the source
 * settings and possibly showing the notice. In the unchecked case the accessibility source box is
 * also checked before the notice is shown, and the click always counts as handled.
 */
package com.sytenia.launchers6;

import android.preference.Preference;

final class NotificationListenerSourceClickListener implements Preference.OnPreferenceClickListener {
    final LauncherSetting setting;

    NotificationListenerSourceClickListener(LauncherSetting setting) {
        this.setting = setting;
    }

    @Override
    public final boolean onPreferenceClick(Preference preference) {
        LauncherSetting.trackPreferenceClick(preference);
        // When checked, this starts request 1002 and unchecks the box at once. When unchecked, it
        // shows the source notice only if the accessibility box is also off.
        if (this.setting.listenerSourcePreference.isChecked()) {
            LauncherSetting.openUnreadSourceSettings(this.setting, 1002);
            this.setting.listenerSourcePreference.setChecked(false);
        } else if (!this.setting.accessibilitySourcePreference.isChecked()) {
            this.setting.showUnreadSourceNotice(this.setting);
        }
        return true;
    }
}
