/*
 * Tracks a click on the pinch-gesture preference and hands that preference to chooseGestureAction,
 * the same path the long-press gesture listener takes.
 */
package com.sytenia.launchers6;

import android.preference.Preference;

/**
 * Records the click before delegating, so tracking happens even if handling fails.
 */
final class PinchGestureClickListener implements Preference.OnPreferenceClickListener {
    final LauncherSetting setting;

    PinchGestureClickListener(LauncherSetting setting) {
        this.setting = setting;
    }

    @Override
    public final boolean onPreferenceClick(Preference preference) {
        LauncherSetting.trackPreferenceClick(preference);
        this.setting.chooseGestureAction(preference);
        // Returning true marks the click handled, so no default preference action follows.
        return true;
    }
}
