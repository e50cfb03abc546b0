/*
 * Dialog button handler that saves the seek bar progress as an opacity fraction through
 * GestureSettings.
 */
package com.sytenia.launchers6;

import android.app.Activity;
import android.content.DialogInterface;
import android.widget.SeekBar;

import com.sytenia.launchers6.setting.prefs.GestureSettings;

final class OpacityApplyListener implements DialogInterface.OnClickListener {
    final LauncherSetting settings;
    private final Activity activity;
    private final SeekBar seekBar;

    OpacityApplyListener(LauncherSetting launcherSetting, Activity activity, SeekBar seekBar) {
        this.settings = launcherSetting;
        this.activity = activity;
        this.seekBar = seekBar;
    }

    public final void onClick(DialogInterface dialog, int which) {
        // Dividing by 100.0 makes progress 75 save 0.75; integer division would give 0.
        GestureSettings.setOpacity(this.activity, (float) (this.seekBar.getProgress() / 100.0));
    }
}
