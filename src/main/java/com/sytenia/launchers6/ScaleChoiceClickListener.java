/*
 * Dialog button handler shared by the desktop, folder and dock icon scale dialogs. The preference
 * it was built with picks which GestureSettings value the bar is saved to.
 */
package com.sytenia.launchers6;

import android.app.Activity;
import android.content.DialogInterface;
import android.preference.Preference;
import android.widget.SeekBar;

import com.sytenia.launchers6.setting.prefs.GestureSettings;

final class ScaleChoiceClickListener implements
        android.content.DialogInterface.OnClickListener {
    ScaleChoiceClickListener(LauncherSetting setting,
            Preference preference, Activity activity, SeekBar seekBar) {
        this.setting = setting;
        this.preference = preference;
        this.activity = activity;
        this.seekBar = seekBar;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        // Preferences are matched by reference against the settings screen's fields. A preference
        // that is none of the three saves nothing.
        if (preference == setting.desktopIconScalePreference) {
            // Every branch uses the same offset, so progress 0 stores 0.5, 50 stores 1.0 and 100
            // stores 1.5.
            GestureSettings.setDesktopIconScale(activity,
                    (float) ((seekBar.getProgress() + 50) / 100.0));
        } else if (preference == setting.folderIconScalePreference) {
            GestureSettings.setFolderIconScale(activity,
                    (float) ((seekBar.getProgress() + 50) / 100.0));
        } else if (preference == setting.dockIconScalePreference) {
            GestureSettings.setHotseatIconScale(activity,
                    (float) ((seekBar.getProgress() + 50) / 100.0));
        }
    }

    final LauncherSetting setting;
    private final Preference preference;
    private final Activity activity;
    private final SeekBar seekBar;
}
