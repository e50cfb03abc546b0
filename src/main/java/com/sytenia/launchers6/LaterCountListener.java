/*
 * Dialog button handler that stores the integer 8 under key_later_counts in the default shared
 * preferences.
 */
package com.sytenia.launchers6;

import android.app.Activity;
import android.content.DialogInterface;
import android.preference.PreferenceManager;

final class LaterCountListener implements DialogInterface.OnClickListener {
    final LauncherSetting settings;
    private final Activity activity;

    LaterCountListener(LauncherSetting launcherSetting, Activity activity) {
        this.settings = launcherSetting;
        this.activity = activity;
    }

    public final void onClick(DialogInterface dialog, int which) {
        // commit() writes synchronously on the calling thread, and its boolean result is
        // discarded.
        PreferenceManager.getDefaultSharedPreferences(this.activity).edit().putInt("key_later_counts", 8).commit();
    }
}
