package com.sytenia.launchers6;

import android.preference.Preference;
import android.widget.Toast;

import com.sytenia.launchers6.util.AppActionUtil;

final class UnreadWhatsappClickListener implements Preference.OnPreferenceClickListener {
    final LauncherSetting setting;

    UnreadWhatsappClickListener(LauncherSetting setting) {
        this.setting = setting;
    }

    @Override
    public final boolean onPreferenceClick(Preference preference) {
        if (!AppActionUtil.isAppInstalled(this.setting, "com.whatsapp")) {
            Toast.makeText(this.setting, R.string.pref_more_unread_whatsapp_toast, Toast.LENGTH_SHORT).show();
            this.setting.whatsappNotifier.setChecked(false);
        } else {
            this.setting.setNotifierEnabled(this.setting.whatsappNotifier, "pref_more_unread_whatapp_notifier", false);
        }
        return true;
    }
}
