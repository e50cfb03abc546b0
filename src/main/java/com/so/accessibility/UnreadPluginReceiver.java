package com.so.accessibility;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.preference.PreferenceManager;
import android.text.TextUtils;

/**
 * Takes the unread count of an app from the external notifier plug-in (extras: the app's package
 * and its count), while the settings' plug-in switch is on. Switching it off drops these counts
 * (Launcher.postCommand 1004).
 */
public final class UnreadPluginReceiver extends BroadcastReceiver {
    public static final String ACTION_UNREAD_PLUGIN_COUNT = "com.sytenia.launchers6.ACTION_UNREAD_PLUGIN_COUNT";
    public static final String EXTRA_PACKAGE = "extra_package";
    public static final String EXTRA_COUNT = "extra_count";
    static final String KEY_PLUGIN = "pref_unread_plugin";

    @Override
    public void onReceive(Context context, Intent intent) {
        String packageName = intent.getStringExtra(EXTRA_PACKAGE);
        if (TextUtils.isEmpty(packageName)
                || !PreferenceManager.getDefaultSharedPreferences(context).getBoolean(KEY_PLUGIN, false)) {
            return;
        }
        UnreadCounts.setCount(context, UnreadCounts.SOURCE_PLUGIN, packageName, intent.getIntExtra(EXTRA_COUNT, 0));
    }
}
