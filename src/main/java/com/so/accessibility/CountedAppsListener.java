package com.so.accessibility;

import android.content.Context;
import android.content.SharedPreferences;

/** An unread box switched off in the settings: that app's count goes at once. */
final class CountedAppsListener implements SharedPreferences.OnSharedPreferenceChangeListener {
    final Context context;

    CountedAppsListener(Context context) {
        this.context = context;
    }

    @Override
    public final void onSharedPreferenceChanged(SharedPreferences prefs, String key) {
        if (key != null && key.startsWith("pref_more_")) {
            UnreadCounts.retain(context, UnreadCounts.SOURCE_SERVICE,
                    NotificationAccessibilityService.getCountedPackages(context));
        }
    }
}
