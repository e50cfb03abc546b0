/*
 * Dialog button handler that saves the drawer width bar as a scale factor.
 */
package com.sytenia.launchers6;

import android.app.Activity;
import android.content.DialogInterface;
import android.widget.SeekBar;

import com.sytenia.launchers6.setting.prefs.GestureSettings;

final class PercentOffsetApplyClickListener implements
        android.content.DialogInterface.OnClickListener {
    PercentOffsetApplyClickListener(LauncherSetting setting,
            Activity activity, SeekBar seekBar) {
        this.setting = setting;
        this.activity = activity;
        this.seekBar = seekBar;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        // The bar is offset by 50 before dividing, so progress 0 stores 0.5 and 50 stores 1.0.
        // This matches the label from PercentOffsetSeekListener.
        GestureSettings.setDrawerWidthScale(activity,
                (float) ((seekBar.getProgress() + 50) / 100.0));
    }

    final LauncherSetting setting;
    private final Activity activity;
    private final SeekBar seekBar;
}
