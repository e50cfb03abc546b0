/*
 * Serves the swipe up gesture preference. A click is tracked through
 * LauncherSetting.trackPreferenceClick, then the same preference object goes to
 * chooseGestureAction, which works out from it which gesture to configure.
 */
package com.sytenia.launchers6;

import android.preference.Preference;

/**
 * Click listener that records the click first, then hands the preference to chooseGestureAction.
 */
final class SwipeUpGestureClickListener implements Preference.OnPreferenceClickListener {
    final LauncherSetting setting;

    SwipeUpGestureClickListener(LauncherSetting setting) {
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
