package com.sytenia.launchers6;

import android.preference.Preference;

final class UnreadSecondNotifierClickListener implements Preference.OnPreferenceClickListener {
    final LauncherSetting setting;

    UnreadSecondNotifierClickListener(LauncherSetting setting) {
        this.setting = setting;
    }

    @Override
    public final boolean onPreferenceClick(Preference preference) {
        this.setting.chooseNotifierApp(this.setting.secondNotifier, "pref_more_unread_notifier_second");
        return true;
    }
}
