/*
 * Preference click listener that lets LauncherSetting choose the action for the tapped gesture
 * preference.
 */
package com.sytenia.launchers6;

import android.preference.Preference;

/**
 * Records the click, then forwards the clicked preference to chooseGestureAction.
 */
final class DoubleTapGestureClickListener implements Preference.OnPreferenceClickListener {
    final LauncherSetting setting;

    DoubleTapGestureClickListener(LauncherSetting setting) {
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
