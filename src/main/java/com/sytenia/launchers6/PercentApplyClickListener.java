/*
 * Dialog button handler that saves the folder opacity bar through GestureSettings when pressed.
 */
package com.sytenia.launchers6;

import android.app.Activity;
import android.content.DialogInterface;
import android.widget.SeekBar;

import com.sytenia.launchers6.setting.prefs.GestureSettings;

final class PercentApplyClickListener implements
        android.content.DialogInterface.OnClickListener {
    PercentApplyClickListener(LauncherSetting setting,
            Activity activity, SeekBar seekBar) {
        this.setting = setting;
        this.activity = activity;
        this.seekBar = seekBar;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        // Progress is read as a percent and stored as a fraction, so 75 becomes 0.75. Dividing by
        // 100D keeps the fraction, where integer division would give 0.
        GestureSettings.setFolderOpacity(activity,
                (float) (seekBar.getProgress() / 100D));
    }

    final LauncherSetting setting;
    private final Activity activity;
    private final SeekBar seekBar;
}
