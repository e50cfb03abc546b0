/*
 * Static accessors for the sidebar settings. The torch flag is read and written here directly, and
 * each slot's chosen app is read through GestureSettings.getSidebarAction under its
 * "pref_sidebar_*" key.
 */
package com.sytenia.launchers6.setting.data;

import android.content.Context;
import android.preference.PreferenceManager;

import com.sytenia.launchers6.setting.prefs.GestureSettings;

/**
 * Settings of the sidebar's popular-apps row: the torch state and the app chosen for each of its
 * five slots, kept under the same "pref_sidebar_*" keys the settings screen uses.
 */
public final class SettingData {

    private static final String KEY_FLASHLIGHT_ON = "pref_sidebar_flashlight_on";

    public static boolean isFlashlightOn(Context context) {
        return PreferenceManager.getDefaultSharedPreferences(context).getBoolean(KEY_FLASHLIGHT_ON, false);
    }

    /**
     * Written at once, because the caller may kill the process right after.
     */
    public static void setFlashlightOn(Context context, boolean on) {
        // commit writes synchronously, so the value is on disk before this returns.
        PreferenceManager.getDefaultSharedPreferences(context).edit().putBoolean(KEY_FLASHLIGHT_ON, on).commit();
    }

    public static String getSidebarPhone(Context context) {
        // Null until an app has been chosen for this slot; the same holds for the other slots.
        return GestureSettings.getSidebarAction(context, "pref_sidebar_phone");
    }

    public static String getSidebarCamera(Context context) {
        return GestureSettings.getSidebarAction(context, "pref_sidebar_camera");
    }

    public static String getSidebarClock(Context context) {
        return GestureSettings.getSidebarAction(context, "pref_sidebar_clock");
    }

    public static String getSidebarCalculator(Context context) {
        return GestureSettings.getSidebarAction(context, "pref_sidebar_calculator");
    }

    public static String getSidebarFlashlight(Context context) {
        return GestureSettings.getSidebarAction(context, "pref_sidebar_flashlight");
    }

    /**
     * Reads any string key with a null default, the same way the slot getters do.
     */
    public static String getPrefString(Context context, String key) {
        return GestureSettings.getSidebarAction(context, key);
    }
}
