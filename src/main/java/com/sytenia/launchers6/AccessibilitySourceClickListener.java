/*
 * Responds to a click by logging it with trackPreferenceClick, then acts on the current checked
 * states of the setting's accessibility and listener source boxes.
 */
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
        // shows the source notice only if the listener box is also off.
        if (this.setting.accessibilitySourcePreference.isChecked()) {
            LauncherSetting.openUnreadSourceSettings(this.setting, 1001);
            this.setting.accessibilitySourcePreference.setChecked(false);
        } else if (!this.setting.listenerSourcePreference.isChecked()) {
            // showUnreadSourceNotice receives the same LauncherSetting it is called on.
            this.setting.showUnreadSourceNotice(this.setting);
        }
        // Returning true tells the preference framework the click was consumed here.
        return true;
    }
}
