/*
 * Serves the swipe down gesture preference. Every click goes first to
 * LauncherSetting.trackPreferenceClick and then to the setting's chooseGestureAction, which gets
 * the clicked preference itself, so one method can tell the gesture rows apart.
 */
package com.sytenia.launchers6;

import android.preference.Preference;

/**
 * Same as the other gesture listeners: record the click, then delegate to chooseGestureAction.
 */
final class SwipeDownGestureClickListener implements Preference.OnPreferenceClickListener {
    final LauncherSetting setting;

    SwipeDownGestureClickListener(LauncherSetting setting) {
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
