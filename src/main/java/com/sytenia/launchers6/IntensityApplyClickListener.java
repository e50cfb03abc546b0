/*
 * Dialog button handler that stores the wallpaper dim bar through GestureSettings.
 * PercentLabelSeekListener shows the same progress live as a percent.
 */
package com.sytenia.launchers6;

import android.app.Activity;
import android.content.DialogInterface;
import android.widget.SeekBar;

import com.sytenia.launchers6.setting.prefs.GestureSettings;

/**
 * Saves the wallpaper dim bar as a fraction, and only when the dialog button is pressed.
 */
final class IntensityApplyClickListener implements
        android.content.DialogInterface.OnClickListener {
    IntensityApplyClickListener(LauncherSetting setting,
            Activity activity, SeekBar seekBar) {
        this.setting = setting;
        this.activity = activity;
        this.seekBar = seekBar;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        // Progress is read as a percent and stored as a fraction, so 40 saves 0.4.
        GestureSettings.setWallpaperDim(activity,
                (float) (seekBar.getProgress() / 100D));
    }

    final LauncherSetting setting;
    private final Activity activity;
    private final SeekBar seekBar;
}
