package com.sytenia.launchers6;

import android.preference.Preference;

final class UnreadThirdNotifierClickListener implements Preference.OnPreferenceClickListener {
    final LauncherSetting setting;

    UnreadThirdNotifierClickListener(LauncherSetting setting) {
        this.setting = setting;
    }

    @Override
    public final boolean onPreferenceClick(Preference preference) {
        this.setting.chooseNotifierApp(this.setting.thirdNotifier, "pref_more_unread_notifier_thired");
        return true;
    }
}
