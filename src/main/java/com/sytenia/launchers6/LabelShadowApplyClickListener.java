package com.sytenia.launchers6;

import android.app.Activity;
import android.content.DialogInterface;
import android.widget.SeekBar;

import com.sytenia.launchers6.setting.prefs.GestureSettings;

/**
 * Saves the bar as the label shadow value when the dialog button is pressed.
 */
final class LabelShadowApplyClickListener implements
        android.content.DialogInterface.OnClickListener {
    LabelShadowApplyClickListener(LauncherSetting launchersetting,
                            Activity activity1, SeekBar seekbar) {
        setting = launchersetting;
        activity = activity1;
        seekBar = seekbar;
    }

    @Override
    public final void onClick(DialogInterface dialoginterface, int i) {
        // Divides by 100 without an offset, so progress 20 stores 0.2f.
        GestureSettings.setSecondPercent(activity,
                (float) ((double) seekBar.getProgress() / 100D));
    }

    final LauncherSetting setting;
    private final Activity activity;
    private final SeekBar seekBar;
}
