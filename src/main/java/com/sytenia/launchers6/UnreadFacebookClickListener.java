package com.sytenia.launchers6;

import android.preference.Preference;
import android.widget.Toast;

import com.sytenia.launchers6.util.AppActionUtil;

final class UnreadFacebookClickListener implements Preference.OnPreferenceClickListener {
    final LauncherSetting setting;

    UnreadFacebookClickListener(LauncherSetting setting) {
        this.setting = setting;
    }

    @Override
    public final boolean onPreferenceClick(Preference preference) {
        if (!AppActionUtil.isAppInstalled(this.setting, "com.facebook.katana")) {
            Toast.makeText(this.setting, R.string.pref_more_unread_facebook_toast, Toast.LENGTH_SHORT).show();
            this.setting.facebookNotifier.setChecked(false);
        } else {
            this.setting.setNotifierEnabled(this.setting.facebookNotifier, "pref_more_unread_facebook_notifier", false);
        }
        return true;
    }
}
