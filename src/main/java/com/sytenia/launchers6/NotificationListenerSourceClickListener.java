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
        // prompts for an option only if the first box is also off.
        if (this.setting.secondCheckbox.isChecked()) {
            LauncherSetting.openUnreadSourceSettings(this.setting, 1002);
            this.setting.secondCheckbox.setChecked(false);
        } else if (!this.setting.firstCheckbox.isChecked()) {
            this.setting.showUnreadSourceNotice(this.setting);
        }
        return true;
    }
}
