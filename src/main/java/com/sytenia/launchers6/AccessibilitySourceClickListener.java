package com.sytenia.launchers6;

import android.preference.Preference;

final class AccessibilitySourceClickListener implements Preference.OnPreferenceClickListener {
    final LauncherSetting setting;

    AccessibilitySourceClickListener(LauncherSetting setting) {
        this.setting = setting;
    }

    @Override
    public final boolean onPreferenceClick(Preference preference) {
        LauncherSetting.trackPreferenceClick(preference);
        // When checked, this starts request 1001 and unchecks the box at once. When unchecked, it
        // prompts for an option only if the second box is also off.
        if (this.setting.firstCheckbox.isChecked()) {
            LauncherSetting.openUnreadSourceSettings(this.setting, 1001);
            this.setting.firstCheckbox.setChecked(false);
        } else if (!this.setting.secondCheckbox.isChecked()) {
            this.setting.showUnreadSourceNotice(this.setting);
        }
        return true;
    }
}
