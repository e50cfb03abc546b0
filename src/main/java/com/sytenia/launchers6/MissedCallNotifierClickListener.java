package com.sytenia.launchers6;

import android.preference.Preference;

import com.sytenia.launchers6.hide.ChoseNotificationAppActivity;
import com.sytenia.launchers6.setting.prefs.GestureSettings;

final class MissedCallNotifierClickListener implements Preference.OnPreferenceClickListener {
    final LauncherSetting setting;

    MissedCallNotifierClickListener(LauncherSetting setting) {
        this.setting = setting;
    }

    @Override
    public final boolean onPreferenceClick(Preference preference) {
        LauncherSetting.trackPreferenceClick(preference);
        if (LauncherSetting.missedCallNotifier.isChecked()) {
            LauncherSetting.missedCallNotifier.setChecked(false);
            ChoseNotificationAppActivity.start(this.setting, GestureSettings.getString(this.setting, "pref_more_missed_call_count_string"), "pref_more_missed_call_count_string");
        }
        return true;
    }
}
