/*
 * Dialog button handler for the label shadow bar. PercentSummarySeekListener shows the value while
 * dragging, and this class stores it on press.
 */
package com.sytenia.launchers6;

import android.app.Activity;
import android.content.DialogInterface;
import android.widget.SeekBar;

import com.sytenia.launchers6.setting.prefs.GestureSettings;

/**
 * Saves the bar as the label shadow value when the dialog button is pressed.
 */
final class ValueApplyClickListener implements
        android.content.DialogInterface.OnClickListener {
    ValueApplyClickListener(LauncherSetting setting,
            Activity activity, SeekBar seekBar) {
        this.setting = setting;
        this.activity = activity;
        this.seekBar = seekBar;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        // Stored as a fraction of 100, so progress 60 saves 0.6 while the live label reads "60%".
        GestureSettings.setLabelShadow(activity,
                (float) (seekBar.getProgress() / 100D));
    }

    final LauncherSetting setting;
    private final Activity activity;
    private final SeekBar seekBar;
}
