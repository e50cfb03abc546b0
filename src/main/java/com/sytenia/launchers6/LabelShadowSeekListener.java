package com.sytenia.launchers6;

import android.widget.SeekBar;
import android.widget.TextView;

/**
 * Plain percentage label mirrored into the label shadow preference summary. Nothing is saved
 * here.
 */
final class LabelShadowSeekListener implements SeekBar.OnSeekBarChangeListener {
    LabelShadowSeekListener(LauncherSetting launchersetting,
                               TextView textview) {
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
        // No offset is added, so progress 20 shows "20%".
        label.setText((new StringBuilder(String.valueOf(i))).append("%")
                .toString());
        setting.labelShadowPreference.setSummary((new StringBuilder(String.valueOf(i)))
                .append("%").toString());
    }

    final LauncherSetting setting;
    private final TextView label;
}
