package com.sytenia.launchers6;

import android.widget.SeekBar;
import android.widget.TextView;

/**
 * Live label for a scale bar whose progress is offset by 50. It only redraws text; the value is
 * saved by the dialog's apply button.
 */
final class DrawerWidthSeekListener implements SeekBar.OnSeekBarChangeListener {
    DrawerWidthSeekListener(LauncherSetting launchersetting, TextView textview) {
        this.setting = launchersetting;
        label = textview;
    }

    @Override
    public final void onStopTrackingTouch(SeekBar seekbar) {
    }

    @Override
    public final void onStartTrackingTouch(SeekBar seekbar) {
    }

    @Override
    public final void onProgressChanged(SeekBar seekbar, int i, boolean flag) {
        // Progress 30 shows "80%". This offset must match the one used when saving.
        label.setText((new StringBuilder(String.valueOf(i + 50))).append("%")
                .toString());
        setting.drawerWidthPreference.setSummary((new StringBuilder(String.valueOf(i + 50)))
                .append("%").toString());
    }

    final LauncherSetting setting;
    private final TextView label;
}
