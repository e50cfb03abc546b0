package com.sytenia.launchers6;

import android.app.Activity;
import android.content.DialogInterface;
import android.widget.SeekBar;

import com.sytenia.launchers6.setting.prefs.GestureSettings;

/**
 * Saves the plain percentage bar as a fraction when the dialog button is pressed.
 */
final class FolderOpacityApplyClickListener implements
        android.content.DialogInterface.OnClickListener {
    FolderOpacityApplyClickListener(LauncherSetting launchersetting,
                              Activity activity1, SeekBar seekbar) {
        this.setting = launchersetting;
        activity = activity1;
        seekBar = seekbar;
    }

    @Override
    public final void onClick(DialogInterface dialoginterface, int i) {
        // Progress 45 stores 0.45f. The dialog button index is ignored.
        GestureSettings.setPercent(activity,
                (float) ((double) seekBar.getProgress() / 100D));
    }

    final LauncherSetting setting;
    private final Activity activity;
    private final SeekBar seekBar;
}
