package com.sytenia.launchers6;

import android.preference.Preference;

final class UnreadFirstNotifierClickListener implements Preference.OnPreferenceClickListener {
    final LauncherSetting setting;

    UnreadFirstNotifierClickListener(LauncherSetting setting) {
        this.setting = setting;
    }

    @Override
    public final boolean onPreferenceClick(Preference preference) {
        this.setting.chooseNotifierApp(this.setting.firstNotifier, "pref_more_unread_notifier_first");
        return true;
    }
}
