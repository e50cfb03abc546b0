/*
 * Dialog button handler that saves the alpha seek bar into GestureSettings. It reads the bar only
 * when the button is pressed, so dragging alone stores nothing.
 */
package com.sytenia.launchers6;

import android.app.Activity;
import android.content.DialogInterface;
import android.widget.SeekBar;

import com.sytenia.launchers6.setting.prefs.GestureSettings;

final class AlphaApplyClickListener implements
        android.content.DialogInterface.OnClickListener {
    AlphaApplyClickListener(LauncherSetting setting,
            Activity activity, SeekBar seekBar) {
        this.setting = setting;
        this.activity = activity;
        this.seekBar = seekBar;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        // The bar is inverted before saving, so progress 55 stores alpha 200 and progress 0 stores
        // 255.
        GestureSettings.setAlpha(activity, 255 - seekBar.getProgress());
    }

    final LauncherSetting setting;
    private final Activity activity;
    private final SeekBar seekBar;
}
