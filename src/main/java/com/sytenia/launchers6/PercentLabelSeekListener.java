package com.sytenia.launchers6;

import android.widget.SeekBar;
import android.widget.TextView;

/**
 * Live label for the wallpaper dim bar. While dragging, it shows progress as a percentage and
 * mirrors it into the wallpaper dim preference summary.
 */
final class PercentLabelSeekListener implements SeekBar.OnSeekBarChangeListener {
    PercentLabelSeekListener(LauncherSetting setting, TextView label) {
        this.setting = setting;
        this.label = label;
    }

    @Override
    public final void onStopTrackingTouch(SeekBar seekBar) {
    }

    @Override
    public final void onStartTrackingTouch(SeekBar seekBar) {
    }

    @Override
    public final void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        // Progress 60 shows "60%".
        label.setText(progress + "%");
        setting.wallpaperDimPreference.setSummary(progress + "%");
    }

    final LauncherSetting setting;
    private final TextView label;
}
