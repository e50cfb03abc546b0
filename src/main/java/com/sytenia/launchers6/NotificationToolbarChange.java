package com.sytenia.launchers6;

import android.content.Intent;
import android.preference.Preference;

import com.so.notificationtoolbar.NotificationToolbarService;

final class NotificationToolbarChange implements Preference.OnPreferenceChangeListener {
    final LauncherSetting setting;

    NotificationToolbarChange(LauncherSetting setting) {
        this.setting = setting;
    }

    @Override
    public final boolean onPreferenceChange(Preference preference, Object newValue) {
        // Builds the toolbar notification when switched on and stops the service when off. Unlike
        // sibling listeners, this change is not tracked, and it is always accepted.
        if (((Boolean) newValue).booleanValue()) {
            this.setting.startService(new Intent("com.sytenia.launchers6.ACTION_NOTIFICATION_TOOLBAR").setPackage(this.setting.getPackageName()).putExtra("extra_tools_notify_operation", NotificationToolbarService.FLAG_JUST_ONE));
        } else {
            this.setting.startService(new Intent("com.sytenia.launchers6.ACTION_NOTIFICATION_TOOLBAR").setPackage(this.setting.getPackageName()).putExtra("extra_tools_notify_operation", NotificationToolbarService.FLAG_DISABLE));
        }
        return true;
    }
}
