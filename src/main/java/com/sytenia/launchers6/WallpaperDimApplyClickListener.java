package com.sytenia.launchers6;

import android.app.Activity;
import android.content.DialogInterface;
import android.widget.SeekBar;

import com.sytenia.launchers6.setting.prefs.GestureSettings;

/**
 * Saves the wallpaper dim bar as a fraction, and only when the dialog button is pressed.
 */
final class WallpaperDimApplyClickListener implements
        android.content.DialogInterface.OnClickListener {
    WallpaperDimApplyClickListener(LauncherSetting launchersetting,
                                Activity activity1, SeekBar seekbar) {
        this.setting = launchersetting;
        activity = activity1;
        seekBar = seekbar;
    }

    @Override
    public final void onClick(DialogInterface dialoginterface, int i) {
        // Progress 60 stores 0.6f. Unlike the scale listeners, no offset is added.
        GestureSettings.setIntensity(activity,
                (float) ((double) seekBar.getProgress() / 100D));
    }

    final LauncherSetting setting;
    private final Activity activity;
    private final SeekBar seekBar;
}
