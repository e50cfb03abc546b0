package com.sytenia.launchers6;

import android.widget.SeekBar;
import android.widget.TextView;

/**
 * Live label for the wallpaper dim bar. While dragging, it shows progress as a percentage and
 * mirrors it into the wallpaper dim preference summary.
 */
final class WallpaperDimSeekListener implements SeekBar.OnSeekBarChangeListener {
    WallpaperDimSeekListener(LauncherSetting launchersetting, TextView textview) {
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
        // Progress 60 shows "60%".
        label.setText((new StringBuilder(String.valueOf(i))).append("%")
                .toString());
        setting.wallpaperDimPreference.setSummary((new StringBuilder(String.valueOf(i)))
                .append("%").toString());
    }

    final LauncherSetting setting;
    private final TextView label;
}
