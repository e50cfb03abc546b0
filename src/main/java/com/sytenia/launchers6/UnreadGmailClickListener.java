package com.sytenia.launchers6;

import android.preference.Preference;

import com.sytenia.launchers6.hide.ChoseNotificationAppActivity;
import com.sytenia.launchers6.setting.prefs.GestureSettings;

final class UnreadGmailClickListener implements Preference.OnPreferenceClickListener {
    final LauncherSetting setting;

    UnreadGmailClickListener(LauncherSetting setting) {
        this.setting = setting;
    }

    @Override
    public final boolean onPreferenceClick(Preference preference) {
        LauncherSetting.trackPreferenceClick(preference);
        if (LauncherSetting.unreadGmailNotifier.isChecked()) {
            LauncherSetting.unreadGmailNotifier.setChecked(false);
            ChoseNotificationAppActivity.start(this.setting, GestureSettings.getString(this.setting, "pref_more_unread_gmail_count_string"), "pref_more_unread_gmail_count_string");
        }
        return true;
    }
}
