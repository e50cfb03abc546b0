package com.sytenia.launchers6;

import android.app.Activity;
import android.content.DialogInterface;
import android.preference.Preference;
import android.widget.SeekBar;

import com.sytenia.launchers6.setting.prefs.GestureSettings;

/**
 * Saves the offset scale into the setting that matches the preference the dialog was opened for.
 */
final class IconScaleApplyClickListener implements
        android.content.DialogInterface.OnClickListener {
    IconScaleApplyClickListener(LauncherSetting launchersetting,
                             Preference preference1, Activity activity1, SeekBar seekbar) {
        setting = launchersetting;
        preference = preference1;
        activity = activity1;
        seekBar = seekbar;
    }

    @Override
    public final void onClick(DialogInterface dialoginterface, int i) {
        // Preferences are matched by reference, not equality. A preference other than these three
        // saves nothing.
        if (preference == setting.desktopIconScalePreference) {
            // Progress 100 stores (100 + 50) / 100.0 = 1.5f.
            GestureSettings.setSecondScale(activity,
                    (float) ((seekBar.getProgress() + 50) / 100.0));
        } else if (preference == setting.folderIconScalePreference) {
            GestureSettings.setThirdScale(activity,
                    (float) ((seekBar.getProgress() + 50) / 100.0));
        } else if (preference == setting.dockIconScalePreference) {
            GestureSettings.setFourthScale(activity,
                    (float) ((seekBar.getProgress() + 50) / 100.0));
        }
    }

    final LauncherSetting setting;
    private final Preference preference;
    private final Activity activity;
    private final SeekBar seekBar;
}
