/*
 * Seek bar listener that echoes progress into the dialog label and the label shadow summary on
 * each change. ValueApplyClickListener does the storing.
 */
package com.sytenia.launchers6;

import android.widget.SeekBar;
import android.widget.TextView;

/**
 * Plain percentage label mirrored into the label shadow preference summary. Nothing is saved
 * here.
 */
final class PercentSummarySeekListener implements SeekBar.OnSeekBarChangeListener {
    PercentSummarySeekListener(LauncherSetting setting,
            TextView label) {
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
        // There is no offset or scaling, so progress 25 shows "25%".
        label.setText(progress + "%");
        setting.labelShadowPreference.setSummary(progress + "%");
    }

    final LauncherSetting setting;
    private final TextView label;
}
