/*
 * Dialog button handler that saves the drawer height scale from the seek bar, mapping progress p
 * to (p + 50) / 100.
 */
package com.sytenia.launchers6;

import android.app.Activity;
import android.content.DialogInterface;
import android.widget.SeekBar;

import com.sytenia.launchers6.setting.prefs.GestureSettings;

final class OffsetApplyListener implements DialogInterface.OnClickListener {
    final LauncherSetting settings;
    private final Activity activity;
    private final SeekBar seekBar;

    OffsetApplyListener(LauncherSetting launcherSetting, Activity activity, SeekBar seekBar) {
        this.settings = launcherSetting;
        this.activity = activity;
        this.seekBar = seekBar;
    }

    public final void onClick(DialogInterface dialog, int which) {
        // Progress 0 gives 0.5, 50 gives 1.0 and 100 gives 1.5.
        GestureSettings.setDrawerHeightScale(this.activity, (float) ((this.seekBar.getProgress() + 50) / 100.0));
    }
}
